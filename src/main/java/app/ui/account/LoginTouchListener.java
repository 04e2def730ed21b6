/*
 * Turns a finished touch into a click and consumes every touch event, so the view reacts once per
 * touch and only when the finger lifts.
 */
package app.ui.account;

import android.view.MotionEvent;
import android.view.View;

/** A touch on the username button opens the sign-in form as a click does. */
public class LoginTouchListener implements View.OnTouchListener {

    public final LoginFragment fragment;

    public LoginTouchListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            v.performClick();
        }
        // Returning true from the first event onward keeps the rest of the gesture coming to this
        // listener, up to ACTION_UP.
        return true;
    }
}
