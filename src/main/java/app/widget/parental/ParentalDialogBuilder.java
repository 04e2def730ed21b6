/*
 * Builds an AlertDialog that holds a single password field. OK reads the field's text at that
 * moment and passes it to listener. listener is read only at click time, so it may be set after
 * create() but before the button is pressed.
 */
package app.widget.parental;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

import com.p2p.invoker.R;

/** Asks for the parental password and hands it to the listener. */
public class ParentalDialogBuilder {

    public interface Listener {
        void onPassword(String password);
    }

    public final Context context;
    public Listener listener;

    public ParentalDialogBuilder(Context context) {
        this.context = context;
    }

    public Dialog create() {
        EditText input = new EditText(context);
        // A fixed id lets the field be found through findViewById on the dialog.
        input.setId(android.R.id.edit);
        // Number class with the password variation: only digits can be typed, and they are shown
        // masked.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        return new AlertDialog.Builder(context)
                .setTitle(R.string.parental_password)
                .setView(input)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> listener.onPassword(input.getText().toString()))
                .create();
    }
}
