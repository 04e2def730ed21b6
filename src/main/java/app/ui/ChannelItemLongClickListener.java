/*
 * Edits the favourites list in place inside ChannelCache.groups, then redraws the group being
 * shown, so a channel removed in the favourites view disappears at once.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import app.data.ChannelCache;

import java.util.List;

import org.sopcast.android.beans.ChannelBean;

/** Adds the channel to the favourites group -5, or takes it out when shown from there. */
public class ChannelItemLongClickListener implements AdapterView.OnItemLongClickListener {

    public final LiveMenuFragment fragment;
    public final int groupId;

    public ChannelItemLongClickListener(LiveMenuFragment fragment, int groupId) {
        this.fragment = fragment;
        this.groupId = groupId;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        ChannelBean channel = (ChannelBean) parent.getItemAtPosition(position);
        // The favourites group must be present in ChannelCache.groups. Its list is changed in
        // place, and ChannelCache.load carries it over on reload.
        List<ChannelBean> favourites = ChannelCache.groups.get(-5).channels;
        if (groupId == -5) {
            favourites.remove(channel);
        } else if (!favourites.contains(channel)) {
            favourites.add(channel);
        }
        fragment.showChannels(groupId);
        // Returning true consumes the long press, so no click follows it and the channel does not
        // also start playing.
        return true;
    }
}
