package app.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * On a click, records the group row and shows that group's channels at once, the id being the
 * group id that TextListAdapter gives each row.
 */
public class GroupItemClickListener implements AdapterView.OnItemClickListener {

    public final LiveMenuFragment fragment;

    public GroupItemClickListener(LiveMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.groupSelectedView = view;
        LiveMenuFragment.showGroupChannels(fragment, (int) id);
    }
}
