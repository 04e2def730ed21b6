/*
 * A GridLayout of 36 buttons, one per character of keys, set nine to a row, which gives four rows.
 * A click passes the button's text to listener. setEditText only remembers the field and turns off
 * the system keyboard for it, so what reaches the field is up to the listener.
 */
package org.sopcast.android.keyboard.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;

/** An on-screen keyboard of letters and digits for a remote control; each key goes to the listener. */
public class MyKeyBoardView extends GridLayout {

    public static final String keys = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    public interface OnKeyClickListener {
        void onKeyClick(String key);
    }

    public OnKeyClickListener listener;
    public EditText editText;

    public MyKeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(9);
        for (char key : keys.toCharArray()) {
            Button button = new Button(context);
            button.setText(String.valueOf(key));
            // listener is read at click time, so setOnKeyClickListener may come after construction
            // as long as it comes before the first click.
            button.setOnClickListener(v -> listener.onKeyClick(((Button) v).getText().toString()));
            addView(button);
        }
    }

    public void setOnKeyClickListener(OnKeyClickListener listener) {
        this.listener = listener;
    }

    /** The field the keys are for; the system's keyboard stays away from it. */
    public void setEditText(EditText editText) {
        this.editText = editText;
        editText.setShowSoftInputOnFocus(false);
    }
}
