package app.ui;

import android.content.DialogInterface;

/**
 * Dismisses the dialog and does nothing more, so no choice is stored.
 */
public class UpdateLaterListener implements DialogInterface.OnClickListener {

    public final SettingFragment fragment;

    public UpdateLaterListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
