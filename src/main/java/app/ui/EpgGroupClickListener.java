/*
 * Records the clicked day row as the guide's focused view, then returns false so the expandable
 * list expands or collapses the day by itself.
 */
package app.ui;

import android.view.View;
import android.widget.ExpandableListView;

/** A day of the guide opens or closes as the list does it by itself. */
public class EpgGroupClickListener implements ExpandableListView.OnGroupClickListener {

    public final LiveMenuFragment fragment;

    public EpgGroupClickListener(LiveMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        fragment.epgSelectedView = v;
        return false;
    }
}
