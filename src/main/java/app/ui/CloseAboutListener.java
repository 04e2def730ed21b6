package app.ui;

import android.content.DialogInterface;

/**
 * Dismisses the dialog whose button was pressed, whichever button it was.
 */
public class CloseAboutListener implements DialogInterface.OnClickListener {

    public final SettingFragment fragment;

    public CloseAboutListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
