package app.ui;

import android.view.View;
import android.widget.AdapterView;

import org.sopcast.android.beans.ChannelBean;

/**
 * Plays the clicked channel through the live menu fragment, taking the channel from the adapter at
 * the clicked position rather than from the id.
 */
public class ChannelItemClickListener implements AdapterView.OnItemClickListener {

    public final LiveMenuFragment fragment;

    public ChannelItemClickListener(LiveMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.playChannel((ChannelBean) parent.getItemAtPosition(position));
    }
}
