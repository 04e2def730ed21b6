/*
 * Adapts one VOD group's items to the text-row list. channels is the full group, and shown is what
 * the rows display. getFilter() builds a new list by case-insensitive substring match on each
 * name, and publishResults swaps that list into shown. A click posts message 80 to the activity's
 * static handler with the item's first source address.
 */
package com.player.app.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.widget.Filter;
import android.widget.Filterable;

import app.StringDecoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.sopcast.android.SopCast;
import org.sopcast.android.beans.ChannelBean;

/** The items of a VOD group, narrowed by the search text; a click plays the item (message 80). */
public class ChannelAdapter extends TextItemAdapter implements Filterable {

    public final List<ChannelBean> channels;
    public final int groupId;
    /**
     * Starts as the same list object as channels and becomes a separate list after a search. Row
     * positions always index shown.
     */
    public List<ChannelBean> shown;

    public ChannelAdapter(List<ChannelBean> channels, Activity activity, int groupId) {
        this.channels = channels;
        this.groupId = groupId;
        shown = channels;
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    @Override
    public String name(int position) {
        return shown.get(position).getName().getInit();
    }

    @Override
    public void onClick(int position) {
        Message msg = SopCast.handler.obtainMessage(80);
        Bundle data = new Bundle();
        // The key comes from StringDecoder and must match the one the activity reads in case 80.
        // Only the first source of the item is sent.
        data.putString(StringDecoder.decode(""), shown.get(position).getSources().get(0).getAddress());
        msg.setData(data);
        msg.sendToTarget();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence text) {
                // Locale.ROOT keeps the lowering independent of the device language. An empty
                // search matches every name: for example, "" on a group of 12 items gives 12 rows,
                // so clearing the search restores the full list.
                String search = text.toString().toLowerCase(Locale.ROOT);
                List<ChannelBean> found = new ArrayList<>();
                // Scans channels rather than shown, so each search starts from the whole group,
                // not from the previous result.
                for (ChannelBean channel : channels) {
                    if (channel.getName().getInit().toLowerCase(Locale.ROOT).contains(search)) {
                        found.add(channel);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence text, FilterResults results) {
                // Filter runs this on the main thread after performFiltering, so shown changes
                // only there before the rows refresh.
                shown = (List<ChannelBean>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
