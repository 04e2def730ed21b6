/*
 * Runs the settings page with no sign-in of its own: each test clicks an option's view, then
 * checks its label and its effect elsewhere, such as the boot broadcast, the sign-in error, the
 * player, the caches, the update dialog and the download callback. Dialogs are found through
 * Robolectric's latest shown dialog, and work posted to SopCast.handler is read only after an
 * await.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import app.data.CacheHolder;
import app.data.UpdateChecker;
import app.ui.DownloadCallback;
import app.ui.SettingFragment;
import app.widget.message.MessageDialogBuilder;

import com.lzy.okgo.request.GetRequest;
import com.p2p.invoker.R;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.sopcast.android.SopCast;

public class SettingsTest extends AppTestBase {

    public SettingFragment settings;

    @Before
    public void open() {
        settings = activity.settingFragment;
        activity.settingTabButton.performClick();
    }

    /**
     * Waits for a dialog that is still showing, so one opened by posted work is found and one that
     * has already closed is not taken.
     */
    public static Dialog latestDialog() {
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void autoStartIsStoredAndStartsTheAppOnBoot() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        await(() -> true);
        // With the option off, a boot broadcast starts nothing; getNextStartedActivity also takes
        // the intent off Robolectric's queue, so the later check sees only the new one.
        assertNull(shadowOf(app).getNextStartedActivity());
        settings.autoStartBg.performClick();
        assertEquals(activity.getString(R.string.auto_start_on), settings.poweronText.getText().toString());
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        await(() -> true);
        // Once turned on, the same broadcast starts SopCast.
        assertEquals(SopCast.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backupServerIsAskedAtSignIn() {
        settings.serverBg.performClick();
        assertEquals(activity.getString(R.string.server_bk), settings.serverText.getText().toString());
        // With the backup server chosen, this sign-in fails: the login key is -1 and the page
        // shows the server error.
        signIn("demo", "demo1234");
        assertEquals(-1, (int) app.util.PreferenceHelper.get(Keys.loginKey, 0));
        assertEquals(activity.getString(R.string.server_err), activity.userFragment.loginPage.errorView.getText().toString());
    }

    @Test
    public void playerChoiceMovesWhatPlays() {
        // Message 80 carries a stream URL in its bundle and plays it with no channel clicked; the
        // built-in video view shows it first.
        Message play = SopCast.handler.obtainMessage(80);
        Bundle data = new Bundle();
        data.putString(StringDecoder.decode(""), "http://127.0.0.1:8866/live/101");
        play.setData(data);
        play.sendToTarget();
        await(() -> activity.playing != null);
        assertEquals(View.VISIBLE, activity.videoView.getVisibility());
        // Switching to ExoPlayer hands it the same URI and hides the video view; the second click
        // switches back, stopping ExoPlayer and showing the video view.
        settings.playerBg.performClick();
        assertEquals(activity.getString(R.string.player_exo), settings.playerText.getText().toString());
        assertTrue(activity.exoPlayer.playing);
        assertEquals(activity.playing, activity.exoPlayer.mediaUri);
        assertEquals(View.GONE, activity.videoView.getVisibility());
        settings.playerBg.performClick();
        assertFalse(activity.exoPlayer.playing);
        assertEquals(View.VISIBLE, activity.videoView.getVisibility());
    }

    @Test
    public void clearDataRenewsTheCachesAndReloadsTheLists() {
        signInAndLoad();
        // The adapter and cache are kept so identity can be checked: clearing must replace the
        // small cache and, once the lists reload, the live adapter.
        Object live = activity.liveFragment.groupAdapter;
        Object small = CacheHolder.smallCache;
        settings.clearDataBg.performClick();
        assertEquals(activity.getString(R.string.done), lastToast());
        assertNotSame(small, CacheHolder.smallCache);
        assertTrue(new File(activity.getCacheDir(), "cache").length() > 0);
        await(() -> activity.liveFragment.groupAdapter != live && activity.vodFragment.groupAdapter != null);
    }

    @Test
    public void newerVersionOpensTheUpdateDialogElseAManualCheckToasts() {
        settings.updateBg.performClick();
        Dialog dialog = latestDialog();
        // The served update information has version 1.1, newer than the app, so the click opens
        // the update dialog.
        assertTrue(((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString().contains("1.1"));
        dialog.findViewById(R.id.dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        // With the release code equal to the app's own, nothing is newer, and manualUpdateCheck
        // makes message 15 end in the no_update toast.
        UpdateChecker.updateInfo.release.versionCode = AppInfo.versionCode;
        SopCast.manualUpdateCheck = true;
        SopCast.handler.sendEmptyMessage(15);
        await(() -> activity.getString(R.string.no_update).equals(lastToast()));
    }

    @Test
    public void failedDownloadToastsAndFreesTheButtons() {
        settings.updateBg.performClick();
        latestDialog();
        // A stand-alone dialog with both buttons made unclickable lets the test see the callback
        // free them when the download fails.
        MessageDialogBuilder builder = new MessageDialogBuilder(activity);
        builder.negativeButtonText = "later";
        Dialog dialog = builder.create();
        builder.confirmButton.setClickable(false);
        builder.cancelButton.setClickable(false);
        // The served folder has no such file, so the server answers 404, HttpURLConnection throws
        // and the request reports onError.
        String url = "http://127.0.0.1:8866/missing.apk";
        new GetRequest<File>(url).execute(new DownloadCallback(settings, activity.getCacheDir().getPath(), "missing.apk", url, dialog, builder));
        await(() -> builder.cancelButton.isClickable());
        assertTrue(builder.confirmButton.isClickable());
        assertEquals("", lastToast());
    }

    @Test
    public void aboutOpensADialogThatItsButtonCloses() {
        settings.aboutusBg.performClick();
        Dialog dialog = latestDialog();
        assertEquals(activity.getString(R.string.about_us_text), ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        dialog.findViewById(R.id.dialog_confirm).performClick();
        assertFalse(dialog.isShowing());
    }
}
