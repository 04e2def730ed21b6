package app.ui;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

/**
 * On selection, records the group row and queues message 2 with the group id, after removing any
 * message 2 still queued, so at most one group change waits in the live page's handler.
 */
public class GroupItemSelectedListener implements AdapterView.OnItemSelectedListener {

    public final LiveMenuFragment fragment;

    public GroupItemSelectedListener(LiveMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        fragment.groupSelectedView = view;
        LiveMenuFragment.handler.removeMessages(2);
        LiveMenuFragment.handler.sendMessage(Message.obtain(LiveMenuFragment.handler, 2, (int) id, 0));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
