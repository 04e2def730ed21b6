package app.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Keeps the live menu fragment's epgSelectedView on the guide row selected last as keys move
 * through the list; losing the selection leaves it unchanged.
 */
public class EpgItemSelectedListener implements AdapterView.OnItemSelectedListener {

    public final LiveMenuFragment fragment;

    public EpgItemSelectedListener(LiveMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        fragment.epgSelectedView = view;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
