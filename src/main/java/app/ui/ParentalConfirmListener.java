/*
 * Checks a password typed into the parental dialog against the fixed one in Config. A match sets
 * the app-wide unlocked flag and then plays the channel this listener was made for. Anything else
 * shows a toast and plays nothing.
 */
package app.ui;

import app.Config;
import app.widget.parental.ParentalDialogBuilder;

import com.p2p.invoker.R;

import org.sopcast.android.SopCast;
import org.sopcast.android.beans.ChannelBean;

/** The right parental password opens the lock and plays the channel. */
public class ParentalConfirmListener implements ParentalDialogBuilder.Listener {

    public final LiveMenuFragment fragment;
    public final ChannelBean channel;

    public ParentalConfirmListener(LiveMenuFragment fragment, ChannelBean channel) {
        this.fragment = fragment;
        this.channel = channel;
    }

    @Override
    public void onPassword(String password) {
        if (Config.parentalPassword.equals(password)) {
            SopCast.parentalUnlocked = true;
            fragment.playChannel(channel);
        } else {
            SopCast.showToast(R.string.parental_password_wrong);
        }
    }
}
