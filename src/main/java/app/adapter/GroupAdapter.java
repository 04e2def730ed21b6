/*
 * Shows the live groups by name in ascending id order, with each group's id as its row id.
 */
package app.adapter;

import android.content.Context;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;

import org.sopcast.android.beans.Group;

/** The live groups, sorted by id. */
public class GroupAdapter extends TextListAdapter<Group> {

    public GroupAdapter(Context context, HashMap<Integer, Group> groups, ListView listView) {
        super(context, new ArrayList<>(groups.values()));
        // The map's iteration order is undefined, so sorting gives a fixed order. A negative id
        // such as the favourites group -5 sorts ahead of positive ids.
        items.sort(Comparator.comparingInt(group -> group.id));
    }

    @Override
    public String name(Group group) {
        return group.name;
    }

    @Override
    public int id(Group group) {
        return group.id;
    }
}
