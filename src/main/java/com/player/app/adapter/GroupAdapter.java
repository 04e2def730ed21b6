/*
 * Lists the entries of a SparseArray as text rows. The constructor copies the keys into groupIds,
 * in the ascending key order SparseArray keeps. A click sends message 3 to the given handler with
 * the group id in arg1.
 */
package com.player.app.adapter;

import android.app.Activity;
import android.os.Handler;
import android.util.SparseArray;

import org.sopcast.android.beans.Group;

/** The VOD groups in id order; choosing one sends its id to the handler (message 3). */
public class GroupAdapter extends TextItemAdapter {

    public final SparseArray<Group> groups;
    public final Integer[] groupIds;
    public final Handler handler;

    public GroupAdapter(SparseArray<Group> groups, Activity activity, Handler handler) {
        this.groups = groups;
        this.handler = handler;
        // Position i maps to keyAt(i) here and to valueAt(i) in name(), so a row's text and its id
        // come from the same entry.
        groupIds = new Integer[groups.size()];
        for (int i = 0; i < groupIds.length; i++) {
            groupIds[i] = groups.keyAt(i);
        }
    }

    @Override
    public int getItemCount() {
        return groupIds.length;
    }

    @Override
    public String name(int position) {
        return groups.valueAt(position).name;
    }

    @Override
    public void onClick(int position) {
        handler.obtainMessage(3, groupIds[position], 0).sendToTarget();
    }
}
