/*
 * Starts the update download when the dialog's confirm button is pressed. It then locks the
 * dialog's buttons so a second download cannot be started from the same dialog.
 * DownloadCallback.onError unlocks them again.
 */
package app.ui;

import android.content.DialogInterface;

import com.p2p.invoker.R;

import app.AppInfo;
import app.data.UpdateChecker;
import app.widget.message.MessageDialogBuilder;

public class DownloadClickListener implements DialogInterface.OnClickListener {
    public final SettingFragment updater;
    public final MessageDialogBuilder holder;

    public DownloadClickListener(final SettingFragment updater, final MessageDialogBuilder holder) {
        this.updater = updater;
        this.holder = holder;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int i) {
        SettingFragment.downloadApk(updater, UpdateChecker.updateInfo.release.url, holder, dialog);

        holder.confirmButton.setClickable(false);
        holder.confirmButton.setFocusable(false);
        holder.confirmButton.setFocusableInTouchMode(false);
        // This is the same version test as in DownloadCallback.onError. When the update is
        // required, the cancel button is not touched here.
        if (AppInfo.versionCode > UpdateChecker.updateInfo.incompatibleVersion) {
            int color = updater.getResources().getColor(R.color.dialog_btn_text);
            holder.cancelButton.setTextColor(color);
            holder.cancelButton.setFocusable(false);
            holder.cancelButton.setClickable(false);
            holder.cancelButton.setFocusableInTouchMode(false);
        }
    }

}
