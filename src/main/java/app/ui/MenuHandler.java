/*
 * Runs the live page's requests on the looper it is given. A reload fetches the channel list and
 * guide again and then calls refreshGroups. The other two pass arg1, a group id or a channel id,
 * to LiveMenuFragment's static helpers, and unknown codes are ignored.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.data.ChannelCache;

/** The live page's messages: 1 reload the lists, 2 show a group's channels, 3 load a channel's guide. */
public class MenuHandler extends Handler {

    public final LiveMenuFragment fragment;

    public MenuHandler(LiveMenuFragment fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                ChannelCache.load(fragment::refreshGroups);
                break;
            case 2:
                LiveMenuFragment.showGroupChannels(fragment, msg.arg1);
                break;
            case 3:
                LiveMenuFragment.loadEpg(fragment, msg.arg1);
                break;
        }
    }
}
