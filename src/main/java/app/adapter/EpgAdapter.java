/*
 * Turns a channel's flat programme list into an expandable list with one group per day and one row
 * per programme. The constructor parses every start time and groups the rows by formatted day, in
 * the order the days first appear. It then copies the keys and values into two parallel lists,
 * days and entries, which every getter indexes by group position. Rows are plain TextViews, reused
 * when the list hands one back.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.sopcast.android.beans.EpgBean;

/** A channel's programme guide, one group a day. */
public class EpgAdapter extends BaseExpandableListAdapter {

    public final ExpandableListView listView;
    public final boolean showEpg;
    public final int cid;
    public final List<String> days = new ArrayList<>();
    public final List<List<String>> entries = new ArrayList<>();

    /**
     * Throws ParseException as soon as one start does not match the input pattern, so a guide with
     * any bad start produces no adapter at all.
     */
    public EpgAdapter(List<EpgBean> epg, ExpandableListView listView, boolean showEpg, int cid) throws ParseException {
        this.listView = listView;
        this.showEpg = showEpg;
        this.cid = cid;
        // The input pattern is fixed to Locale.US so parsing does not depend on the device
        // language, while the day and time labels below follow the device locale.
        SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        SimpleDateFormat day = new SimpleDateFormat("EEE yyyy-MM-dd", Locale.getDefault());
        SimpleDateFormat time = new SimpleDateFormat("HH:mm", Locale.getDefault());
        // LinkedHashMap keeps days in the order of their first entry, so a guide sorted by start
        // gives days in date order. A day that turns up again later joins its earlier group.
        LinkedHashMap<String, List<String>> byDay = new LinkedHashMap<>();
        for (EpgBean entry : epg) {
            Date start = in.parse(entry.start);
            // Each row is the start time, two spaces and the title: a programme starting at 21:05
            // titled News becomes "21:05  News".
            byDay.computeIfAbsent(day.format(start), d -> new ArrayList<>()).add(time.format(start) + "  " + entry.title);
        }
        // days and entries stay parallel, with index i of each belonging to the same day, since
        // keySet and values of one LinkedHashMap iterate in the same order.
        days.addAll(byDay.keySet());
        entries.addAll(byDay.values());
    }

    @Override
    public int getGroupCount() {
        return days.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return entries.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return days.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return entries.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions serve as ids and change whenever the data changes, which matches hasStableIds
        // returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return text(convertView, days.get(groupPosition));
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return text(convertView, entries.get(groupPosition).get(childPosition));
    }

    public TextView text(View convertView, String text) {
        // A recycled view is cast to TextView, which holds because this adapter makes only
        // TextViews, for groups and children alike.
        TextView view = convertView != null ? (TextView) convertView : new TextView(listView.getContext());
        // These padding values are in pixels.
        view.setPadding(16, 8, 16, 8);
        view.setText(text);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children must be selectable for the list to report child clicks, which
        // EpgChildClickListener handles.
        return true;
    }
}
