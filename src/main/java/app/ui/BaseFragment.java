/*
 * Base page fragment whose onKey reports every key as not consumed, so a subclass overrides it to
 * handle keys.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

/** The base of the app's pages: a Fragment whose own key handling passes every key on. */
public class BaseFragment extends Fragment {

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }
}
