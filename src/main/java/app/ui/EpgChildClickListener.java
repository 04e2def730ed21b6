/*
 * Any entry of a channel's guide starts that channel, because the listener holds the channel id it
 * was made with and ignores which entry was clicked.
 */
package app.ui;

import android.view.View;
import android.widget.ExpandableListView;

import app.data.ChannelCache;

/** An entry of the guide plays its channel. */
public class EpgChildClickListener implements ExpandableListView.OnChildClickListener {

    public final LiveMenuFragment fragment;
    public final int cid;

    public EpgChildClickListener(LiveMenuFragment fragment, int cid) {
        this.fragment = fragment;
        this.cid = cid;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The clicked row is kept as the guide's last focused view before playback starts.
        fragment.epgSelectedView = v;
        fragment.playChannel(ChannelCache.channelMap.get(cid));
        // Returning true tells the list the click is handled.
        return true;
    }
}
