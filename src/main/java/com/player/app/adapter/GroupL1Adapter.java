/*
 * Lists categories as text rows. A click posts message 2 with the chosen category's groups set as
 * the message's obj, so the receiver gets the id set, or null where the category covers all
 * groups.
 */
package com.player.app.adapter;

import android.app.Activity;
import android.os.Handler;

import java.util.List;

import org.sopcast.android.beans.Category;

/** The VOD categories; choosing one sends its group ids to the handler (message 2). */
public class GroupL1Adapter extends TextItemAdapter {

    public final List<Category> categories;
    public final Handler handler;

    public GroupL1Adapter(List<Category> categories, Activity activity, Handler handler) {
        this.categories = categories;
        this.handler = handler;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public String name(int position) {
        return categories.get(position).name;
    }

    @Override
    public void onClick(int position) {
        handler.obtainMessage(2, categories.get(position).groups).sendToTarget();
    }
}
