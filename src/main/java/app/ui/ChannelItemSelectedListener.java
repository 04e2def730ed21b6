/*
 * On each selection, works out whose guide to show and asks the live page's handler for it as
 * message 3, with that channel id in arg1.
 */
package app.ui;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import app.data.ChannelCache;

import org.sopcast.android.beans.ChannelBean;

/** Loads the guide of the selected channel, or of the channel it shares its guide with. */
public class ChannelItemSelectedListener implements AdapterView.OnItemSelectedListener {

    public final LiveMenuFragment fragment;

    public ChannelItemSelectedListener(LiveMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        ChannelBean channel = (ChannelBean) parent.getItemAtPosition(position);
        // epgSameAs counts only when it is positive and present in channelMap. For example, chid
        // 12 with epgSameAs 7 and channel 7 loaded gives 7, while epgSameAs 0, or a 7 that is not
        // loaded, gives 12.
        int epgId = channel.getEpgSameAs() > 0 && ChannelCache.channelMap.get(channel.getEpgSameAs()) != null
                ? channel.getEpgSameAs() : channel.getChid();
        // Removing any still-queued request first means at most one guide request waits in the
        // queue, the one for the latest selection.
        LiveMenuFragment.handler.removeMessages(3);
        LiveMenuFragment.handler.sendMessage(Message.obtain(LiveMenuFragment.handler, 3, epgId, 0));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
