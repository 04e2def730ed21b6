/*
 * Builds a plain Dialog from the dialog_message layout. The caller fills the public fields first,
 * then calls create(). create() copies title, icon and message into the views and wires each
 * button through button(). After create(), messageView, progressBar, confirmButton, cancelButton
 * and focusView point at the views of the newest dialog, so the caller can change the message or
 * progress later. Calling create() again points them at the new dialog instead.
 */
package app.widget.message;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.p2p.invoker.R;

/** A dialog of a title, an icon, a message or a progress bar, and up to two buttons that stay open. */
public class MessageDialogBuilder {

    public final Context context;
    public String title;
    public String message;
    public int iconRes;
    public String positiveButtonText;
    public DialogInterface.OnClickListener positiveListener;
    public String negativeButtonText;
    public DialogInterface.OnClickListener negativeListener;

    public TextView messageView;
    public ProgressBar progressBar;
    public Button confirmButton;
    public Button cancelButton;
    public View focusView;

    public MessageDialogBuilder(Context context) {
        this.context = context;
    }

    /**
     * Resolves the string at once through context; the other fields are set directly.
     */
    public MessageDialogBuilder setTitle(int resId) {
        title = context.getString(resId);
        return this;
    }

    public Dialog create() {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_message);
        ((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
        ImageView icon = dialog.findViewById(R.id.dialog_icon);
        // An iconRes of 0 means no icon. The view is set to GONE, so it takes no space in the
        // layout.
        if (iconRes != 0) {
            icon.setImageResource(iconRes);
        } else {
            icon.setVisibility(View.GONE);
        }
        messageView = dialog.findViewById(R.id.dialog_message);
        messageView.setText(message);
        progressBar = dialog.findViewById(R.id.dialog_progress);
        confirmButton = button(dialog, R.id.dialog_confirm, positiveButtonText, positiveListener, DialogInterface.BUTTON_POSITIVE);
        cancelButton = button(dialog, R.id.dialog_cancel, negativeButtonText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
        // focusView is the confirm button even when that button is hidden because
        // positiveButtonText is null.
        focusView = confirmButton;
        return dialog;
    }

    /**
     * Shows the button only when text is not null. A click calls listener.onClick(dialog, which)
     * and nothing else, so the dialog closes only if the listener closes it.
     */
    public Button button(Dialog dialog, int id, String text, DialogInterface.OnClickListener listener, int which) {
        Button button = dialog.findViewById(id);
        button.setText(text);
        button.setVisibility(text == null ? View.GONE : View.VISIBLE);
        button.setOnClickListener(v -> listener.onClick(dialog, which));
        return button;
    }
}
