/*
 * Passes every change in the search text to the channel adapter filter of the owning VodFragment.
 * The before and after callbacks do nothing.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import app.StringDecoder;

public class SearchTextWatcher implements TextWatcher {

    public final VodFragment owner;

    public SearchTextWatcher(VodFragment owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start,
                              int before, int count) {
        String search = "" + StringDecoder.decode("") + s.toString();
        // The adapter can be null, for example before the fragment has built it, so filtering is
        // skipped until it exists.
        if (VodFragment.getChannelAdapter(owner) != null)
            VodFragment.getChannelAdapter(owner).getFilter().filter(s);
    }
}
