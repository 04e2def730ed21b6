/*
 * Inserts the text of each on-screen key into the search field at the cursor.
 */
package app.ui;

import android.widget.EditText;

import org.sopcast.android.keyboard.custom.MyKeyBoardView;

/** Types the on-screen keyboard's keys into the search field. */
public class SearchKeyClickListener implements MyKeyBoardView.OnKeyClickListener {

    public final VodFragment owner;

    public SearchKeyClickListener(VodFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onKeyClick(String key) {
        EditText field = owner.searchEditText;
        // getSelectionStart is -1 when the field has no cursor, so Math.max puts the text at the
        // start. A selected range is not replaced; the text goes in at its start.
        field.getText().insert(Math.max(field.getSelectionStart(), 0), key);
    }
}
