/*
 * Lists one group's channels by name and channel id, and keeps that group's id so listeners can
 * tell which group is shown.
 */
package app.adapter;

import android.content.Context;
import android.widget.ListView;

import java.util.List;

import org.sopcast.android.beans.ChannelBean;

/** The channels of one live group. */
public class ChannelAdapter extends TextListAdapter<ChannelBean> {

    public final int groupId;

    public ChannelAdapter(int groupId, List<ChannelBean> channels, Context context, ListView listView) {
        super(context, channels);
        this.groupId = groupId;
    }

    @Override
    public String name(ChannelBean channel) {
        // The row text is the channel name's getInit() value.
        return channel.getName().getInit();
    }

    @Override
    public int id(ChannelBean channel) {
        // The chid becomes the row's item id and its tag, which is the id that item listeners
        // receive.
        return channel.getChid();
    }
}
