/*
 * Shows the progress and the result of an update download in the dialog that started it. Each
 * progress report swaps the dialog's message for a progress bar. A failure shows a toast and turns
 * back on the buttons that DownloadClickListener turned off. A success closes the dialog and
 * passes the APK to SettingFragment.installApk.
 */
package app.ui;

import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import app.AppInfo;
import app.StringDecoder;
import app.data.UpdateChecker;
import app.widget.message.MessageDialogBuilder;

import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.p2p.invoker.R;

import java.io.File;

import org.sopcast.android.SopCast;

public class DownloadCallback extends FileCallback {
    public final SettingFragment updater;

    public final String url;
    public final DialogInterface dialog;
    public final MessageDialogBuilder holder;

    public DownloadCallback(final SettingFragment updater, final String destFileDir, final String destFileName, final String url, final DialogInterface dialog, final MessageDialogBuilder holder) {
        super(destFileDir, destFileName);
        this.updater = updater;
        this.url = url;
        this.dialog = dialog;
        this.holder = holder;
    }

    @Override
    public void downloadProgress(Progress progress) {
        holder.messageView.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.progressBar.setMax(100);
        // fraction runs from 0 to 1 and is scaled to the bar's max of 100. The cast truncates, so
        // a fraction of 0.376 shows as 37.
        holder.progressBar.setProgress((int) (progress.fraction * 100));
        holder.messageView.requestFocus();
    }

    @Override
    public void onError(Response<File> response) {
        SopCast.showToast(StringDecoder.decode(""), Toast.LENGTH_SHORT);
        holder.confirmButton.setClickable(true);
        holder.confirmButton.setFocusable(true);
        holder.confirmButton.setFocusableInTouchMode(true);
        // Cancel is turned back on only when the installed version is newer than the incompatible
        // version. Otherwise the update is required and cancel stays disabled.
        if (AppInfo.versionCode > UpdateChecker.updateInfo.incompatibleVersion) {
            int color = updater.getResources().getColor(R.color.dialog_btn_text);
            holder.cancelButton.setTextColor(color);
            holder.cancelButton.setFocusable(true);
            holder.cancelButton.setClickable(true);
            holder.cancelButton.setFocusableInTouchMode(true);

        }
    }

    @Override
    public void onSuccess(Response<File> response) {
        // The name is the part of the URL after the last decoded separator. If there is no
        // separator, lastIndexOf gives -1, so the whole URL is used. The file is then looked up
        // under the external storage root by that name.
        String apkName = url.substring(url.lastIndexOf(StringDecoder.decode("")) + 1);
        File apkFile = new File(Environment.getExternalStorageDirectory(), apkName);

        dialog.dismiss();
        SettingFragment.installApk(updater, apkFile);
    }
}
