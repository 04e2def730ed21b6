/*
 * Builds a D-pad settings screen of selectable rows, with this fragment registered as click, key
 * and focus listener on each row. onCreateView loads every stored setting through PreferenceHelper
 * and shows its label from a matching option list. onClick cycles or toggles the value, updates
 * the label and stores it again, or runs the clear-data, update-check or about action.
 * onFocusChange shows the arrow images of the focused row, and onKey keeps focus inside the screen
 * except for D-pad left, which hands it to the activity's side menu. showUpdateDialog wires its
 * buttons to helper listener classes, and static wrappers forward to the instance download and
 * install methods.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import app.AppInfo;
import app.Config;
import app.StringDecoder;
import app.data.CacheHolder;
import app.data.DataCleaner;
import app.data.FileCleaner;
import app.data.UpdateChecker;
import app.util.BoundedMap;
import app.util.PreferenceHelper;
import app.widget.message.MessageDialogBuilder;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.db.CacheManager;
import com.lzy.okgo.request.GetRequest;
import com.p2p.invoker.R;

import java.io.File;
import java.util.ArrayList;

import org.sopcast.android.SopCast;

public class SettingFragment extends BaseFragment implements View.OnKeyListener, View.OnClickListener, View.OnFocusChangeListener {
    public static final String TAG = StringDecoder.decode("");
    public View rootView;
    /**
     * The background rows are the focusable, clickable targets. Their view ids are what onClick,
     * onFocusChange and onKey compare to tell the rows apart.
     */
    public RelativeLayout playerBg, mediaTypeBg;
    public RelativeLayout autoStartBg, clearDataBg, updateBg, aboutusBg;
    /**
     * Same view as autoStartBg, assigned at the end of onCreateView. onKey treats it as the top
     * row and swallows D-pad up on it.
     */
    public RelativeLayout autoStartRow;

    public TextView poweronText, mediaTypeText;
    public ImageView poweronLeft, poweronRight;

    public RelativeLayout serverBg;
    public TextView serverText;
    public ImageView serverLeft, serverRight;
    public RelativeLayout vodConnTypeBg;
    public TextView vodConnTypeText;
    public ImageView vodConnTypeLeft, vodConnTypeRight;

    public TextView updateText;
    /**
     * Holds the checker from the most recent update-row click; each click replaces it with a new
     * instance.
     */
    public UpdateChecker updateChecker;
    public TextView playerText;
    public ImageView playerLeft, playerRight;
    /**
     * Each list holds labels in index order, so a stored index must stay below its list's size.
     * Auto start, player and media type have two entries; server and connection type have three.
     */
    public ArrayList<String> autoStartOptions;
    public ArrayList<String> playerOptions;
    public ArrayList<String> mediaTypeOptions;
    public ArrayList<String> serverOptions;
    public ArrayList<String> vodConnTypeOptions;

    /**
     * playerIndex is pre-incremented on each click and never wrapped, so only its value modulo
     * playerOptions.size() is meaningful. The media type and server indexes are wrapped back into
     * range whenever they change.
     */
    public int playerIndex = 0;
    public int mediaTypeIndex = 0;
    public int vodConnTypeIndex = 0;
    public int serverIndex = 0;
    /**
     * Mirrors the stored auto start flag; true selects the first autoStartOptions label.
     */
    public boolean autoStart = false;

    public static void installApk(SettingFragment fragment, File apk) {
        fragment.installApk(apk);
    }

    public static void downloadApk(SettingFragment fragment, String url, MessageDialogBuilder msgBuilder, DialogInterface dialogInterface) {
        fragment.downloadApk(url, msgBuilder, dialogInterface);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Expects UpdateChecker.updateInfo and its release to be set before it is called, because both
     * are dereferenced directly.
     */
    public void showUpdateDialog() {
        MessageDialogBuilder builder = new MessageDialogBuilder(getContext());
        // The message is the latest-version label, then the release versionName, then the
        // changeLog after a newline.
        builder.message = getResources().getString(R.string.latest_version) + StringDecoder.decode("") + UpdateChecker.updateInfo.release.versionName + "\n" + UpdateChecker.updateInfo.release.changeLog;
        builder.setTitle(R.string.update_info);

        String negativeBtnTxt = getResources().getString(R.string.update_later);
        String positiveBtnTxt = getResources().getString(R.string.update_now);

        // The later button is added only when the installed versionCode is strictly above
        // incompatibleVersion. For example, versionCode 10 with incompatibleVersion 10 gets no
        // later button, which leaves only the update action.
        if (AppInfo.versionCode > UpdateChecker.updateInfo.incompatibleVersion) { // compatible
            UpdateLaterListener onNegativeBtnClick = new UpdateLaterListener(this);
            builder.negativeButtonText = negativeBtnTxt;
            builder.negativeListener = onNegativeBtnClick;
        }

        // The update button is always present, and its listener receives both this fragment and
        // the builder.
        DownloadClickListener onPositiveBtnClick = new DownloadClickListener(this, builder);
        builder.positiveButtonText = positiveBtnTxt;
        builder.positiveListener = onPositiveBtnClick;

        builder.create().show();
        // Focus is requested after create().show(), so D-pad input starts inside the displayed
        // dialog.
        builder.focusView.requestFocus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        // Inflating without a parent means the root's layout params are ignored. Each block below
        // fills one row's option list, finds its views, registers the three listeners and shows
        // the stored choice.
        rootView = inflater.inflate(R.layout.fragment_setting, null);
        autoStartOptions = new ArrayList<String>();
        autoStartOptions.add(getString(R.string.auto_start_on));
        autoStartOptions.add(getString(R.string.auto_start_off));
        autoStartBg = rootView.findViewById(R.id.auto_start_bg);
        poweronText = rootView.findViewById(R.id.poweron_text);
        poweronLeft = rootView.findViewById(R.id.poweron_left);
        poweronRight = rootView.findViewById(R.id.poweron_right);
        autoStartBg.setOnClickListener(this);
        autoStartBg.setOnKeyListener(this);

        autoStartBg.setOnFocusChangeListener(this);
        // Falls back to Config.defaultAutoStart when nothing is stored.
        autoStart = PreferenceHelper.get(StringDecoder.decode(""), Config.defaultAutoStart.booleanValue());
        String autoStartLog = StringDecoder.decode("") + autoStart;
        if (autoStart)
            poweronText.setText(R.string.auto_start_on);
        else
            poweronText.setText(R.string.auto_start_off);

        serverOptions = new ArrayList<String>();
        serverOptions.add(getString(R.string.server_main));
        // Both backup entries start from the same server_bk label, giving three server choices for
        // indexes 0 to 2.
        serverOptions.add(getString(R.string.server_bk) + StringDecoder.decode(""));
        serverOptions.add(getString(R.string.server_bk) + StringDecoder.decode(""));
        serverBg = rootView.findViewById(R.id.server_bg);
        serverText = rootView.findViewById(R.id.server_text);
        serverLeft = rootView.findViewById(R.id.server_left);
        serverRight = rootView.findViewById(R.id.server_right);
        serverBg.setOnClickListener(this);
        serverBg.setOnKeyListener(this);
        serverBg.setOnFocusChangeListener(this);
        // A stored server index outside 0 to 2 would make the get below throw
        // IndexOutOfBoundsException. When nothing is stored, 0 selects the main server label.
        serverIndex = PreferenceHelper.get(StringDecoder.decode(""), 0);
        String serverLog = StringDecoder.decode("") + serverIndex;
        serverText.setText(serverOptions.get(serverIndex));
        // Hiding the row does not stop the stored index from being loaded and shown in its text.
        if (!Config.serverEnabled) {
            serverBg.setVisibility(View.GONE);
        }

        mediaTypeOptions = new ArrayList<String>();
        mediaTypeOptions.add(StringDecoder.decode(""));
        mediaTypeOptions.add(StringDecoder.decode(""));
        mediaTypeBg = rootView.findViewById(R.id.media_type_bg);
        mediaTypeText = rootView.findViewById(R.id.media_type_text);
        ImageView mediaTypeLeft = rootView.findViewById(R.id.media_type_left);
        ImageView mediaTypeRight = rootView.findViewById(R.id.media_type_right);
        mediaTypeBg.setOnClickListener(this);
        mediaTypeBg.setOnKeyListener(this);
        mediaTypeBg.setOnFocusChangeListener(this);

        mediaTypeIndex = PreferenceHelper.get(StringDecoder.decode(""), 0);
        String mediaTypeLog = StringDecoder.decode("") + mediaTypeIndex;
        mediaTypeText.setText(mediaTypeOptions.get(mediaTypeIndex));
        // Hidden unconditionally, and nothing in this class shows it again, so the row takes no
        // focus or clicks here; its label and index are still loaded above.
        mediaTypeBg.setVisibility(View.GONE);

        vodConnTypeOptions = new ArrayList<String>();
        vodConnTypeOptions.add(getString(R.string.vod_conn_type_auto));
        vodConnTypeOptions.add(getString(R.string.vod_conn_type_tcp));
        vodConnTypeOptions.add(getString(R.string.vod_conn_type_udp));

        vodConnTypeBg = rootView.findViewById(R.id.vod_conn_type_bg);
        vodConnTypeText = rootView.findViewById(R.id.vod_conn_type_text);
        vodConnTypeLeft = rootView.findViewById(R.id.vod_conn_type_left);
        vodConnTypeRight = rootView.findViewById(R.id.vod_conn_type_right);
        vodConnTypeBg.setOnClickListener(this);
        vodConnTypeBg.setOnKeyListener(this);
        vodConnTypeBg.setOnFocusChangeListener(this);
        vodConnTypeIndex = PreferenceHelper.get(StringDecoder.decode(""), 0);
        String vodConnTypeLog = StringDecoder.decode("") + vodConnTypeIndex;
        vodConnTypeText.setText(vodConnTypeOptions.get(vodConnTypeIndex));

        // Hidden regardless of Config.vodConnEnabled. The later check on that flag can only hide
        // it again, and nothing in this class makes the row visible.
        vodConnTypeBg.setVisibility(View.GONE);


        playerOptions = new ArrayList<String>();
        playerOptions.add(getString(R.string.player_system));
        playerOptions.add(getString(R.string.player_exo));
        playerBg = rootView.findViewById(R.id.player_bg);
        playerText = rootView.findViewById(R.id.player_text);
        playerLeft = rootView.findViewById(R.id.player_left);
        playerRight = rootView.findViewById(R.id.player_right);
        playerBg.setOnClickListener(this);
        playerBg.setOnKeyListener(this);
        playerBg.setOnFocusChangeListener(this);
        // Defaults to Config.defaultPlayer. Like any stored value, it must be 0 or 1 to index
        // playerOptions.
        playerIndex = PreferenceHelper.get(StringDecoder.decode(""), Config.defaultPlayer);
        String playerLog = StringDecoder.decode("") + playerIndex;
        playerText.setText(playerOptions.get(playerIndex));

        clearDataBg = rootView.findViewById(R.id.clear_data_bg);
        clearDataBg.setOnKeyListener(this);
        clearDataBg.setOnClickListener(this);
        clearDataBg.setOnFocusChangeListener(this);


        updateBg = rootView.findViewById(R.id.update_bg);
        updateText = rootView.findViewById(R.id.update_text);
        String version = getContext().getResources().getString(R.string.current_version);
        // Shows the current_version label joined to AppInfo.versionName.
        updateText.setText(version + StringDecoder.decode("") + AppInfo.versionName);

        updateBg.setOnKeyListener(this);
        updateBg.setOnClickListener(this);
        updateBg.setOnFocusChangeListener(this);


        aboutusBg = rootView.findViewById(R.id.aboutus_bg);
        aboutusBg.setOnKeyListener(this);
        aboutusBg.setOnClickListener(this);
        aboutusBg.setOnFocusChangeListener(this);
        // Starts hidden and becomes visible only when Config.aboutEnabled is true.
        aboutusBg.setVisibility(View.GONE);

        // Alias that onKey uses to recognise the top row.
        autoStartRow = autoStartBg;

        if (!Config.vodConnEnabled)
            vodConnTypeBg.setVisibility(View.GONE);

        if (Config.aboutEnabled) aboutusBg.setVisibility(View.VISIBLE);

        return rootView;
    }

    /**
     * Starts an activity for the given file through an intent whose action, extra key, type and
     * FileProvider authority come from decoded strings. getActivity() must be non-null when it
     * runs.
     */
    public final void installApk(File apk) {
        Uri path = Uri.fromFile(apk);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            path = FileProvider.getUriForFile(getActivity(), StringDecoder.decode(""), apk);
        }
        Intent install = new Intent(StringDecoder.decode(""), path);
        install.putExtra(StringDecoder.decode(""), true);
        install.setDataAndType(path, StringDecoder.decode(""));
        // setFlags replaces any earlier flags with NEW_TASK. The read grant is then added so the
        // receiving activity can open the content Uri.
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        getActivity().startActivity(install);
    }

    /**
     * Issues an OkGo GET for url with caching disabled and hands the result to a DownloadCallback.
     * The callback also gets the external storage root path, a file name, the url, the dialog and
     * its builder. The file name is the part of url after the last match of a decoded string; with
     * no match, lastIndexOf gives -1, and -1 + 1 = 0 keeps the whole url.
     */
    public final void downloadApk(String url, MessageDialogBuilder msgBuilder, DialogInterface dialogInterface) {
        ((GetRequest) new GetRequest<>(url).cacheMode(CacheMode.NO_CACHE)).execute(new DownloadCallback(this, Environment.getExternalStorageDirectory().getAbsolutePath(), url.substring(url.lastIndexOf(StringDecoder.decode("")) + 1), url, dialogInterface, msgBuilder));
    }

    @Override
    public void onClick(View v) {
        // Rows are told apart by comparing the clicked view's id with each row's id, and only the
        // first matching branch runs.
        int id = v.getId();
        if (id == playerBg.getId()) {
            // With two players, index 0 becomes 1 and shows the exo label. The next click makes it
            // 2, and 2 % 2 = 0 shows the system label again. The same remainder is what gets
            // stored.
            playerText.setText(playerOptions.get(++playerIndex % playerOptions.size()));
            String logMessage = StringDecoder.decode("") + playerIndex % playerOptions.size();
            PreferenceHelper.put(StringDecoder.decode(""), playerIndex % playerOptions.size());
            // Called only after the new choice has been stored.
            SopCast.changePlayer();

        } else if (id == autoStartBg.getId()) {
            autoStart = !autoStart;
            String logMessage = StringDecoder.decode("") + autoStart;
            // Index 0 is the on label and 1 the off label, matching the order in which they were
            // added.
            poweronText.setText(autoStartOptions.get(autoStart ? 0 : 1));
            PreferenceHelper.put(StringDecoder.decode(""), autoStart);

        } else if (id == mediaTypeBg.getId()) {
            mediaTypeIndex++;
            // Wraps around: with two media types, 1 becomes 2 and then 0.
            mediaTypeIndex %= mediaTypeOptions.size();
            mediaTypeText.setText(mediaTypeOptions.get(mediaTypeIndex));
            String logMessage = StringDecoder.decode("") + mediaTypeIndex;
            PreferenceHelper.put(StringDecoder.decode(""), mediaTypeIndex);

        } else if (id == serverBg.getId()) {
            serverIndex++;
            // With three servers, index 2 advances to 3 and wraps back to 0, the main server.
            serverIndex %= serverOptions.size();
            serverText.setText(serverOptions.get(serverIndex));
            String logMessage = StringDecoder.decode("") + serverIndex;
            PreferenceHelper.put(StringDecoder.decode(""), serverIndex);

        } else if (id == clearDataBg.getId()) {
            // First empties OkGo's cache database. It then swaps both CacheHolder maps for new
            // BoundedMaps built with 100 and 1000, puts them into SopCast.cache, and flushes that
            // cache.
            CacheManager.CacheManagerHolder.instance.clear();
            String cacheTag = CacheHolder.TAG;
            StringDecoder.decode("");
            CacheHolder.smallCache = new BoundedMap<>(100);
            CacheHolder.largeCache = new BoundedMap<>(1000);
            SopCast.cache.put(StringDecoder.decode(""), CacheHolder.smallCache, 315360000);
            SopCast.cache.put(StringDecoder.decode(""), CacheHolder.largeCache, 315360000);
            SopCast.cache.flush();

            // After the file and data cleaners run, each of the two menu fragments' static
            // handlers receives a fresh Message with what = 1, and a done toast follows. Both
            // handlers are used directly, so they must already exist.
            FileCleaner.clear();
            String liveTag = LiveMenuFragment.logTag;
            StringDecoder.decode("");
            Message liveMessage = new Message();
            liveMessage.what = 1;
            LiveMenuFragment.handler.sendMessage(liveMessage);
            DataCleaner.clear();
            String vodTag = VodFragment.logTag;
            StringDecoder.decode("");
            Message vodMessage = new Message();
            vodMessage.what = 1;
            VodFragment.handler.sendMessage(vodMessage);
            SopCast.showToast(R.string.done);
        } else if (id == updateBg.getId()) {
            // The flag is set before check() starts, so anything the check reads during its run
            // sees a manual request.
            SopCast.manualUpdateCheck = true;
            updateChecker = new UpdateChecker();
            updateChecker.check();
        } else if (id == aboutusBg.getId()) {
            // The about dialog has a single close button as its positive action, with
            // about_us_text as its message and the info icon.
            MessageDialogBuilder builder = new MessageDialogBuilder(getContext());
            builder.setTitle(R.string.about_us);
            builder.message = (String) builder.context.getText(R.string.about_us_text);

            builder.iconRes = R.mipmap.info_l;
            String closeText = getContext().getResources().getString(R.string.close);
            CloseAboutListener closeListener = new CloseAboutListener(this);
            builder.positiveButtonText = closeText;
            builder.positiveListener = closeListener;
            builder.create().show();
            builder.focusView.requestFocus();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only the player, auto start, connection type and server rows have arrows to toggle.
        // Focus changes on any other row fall through every branch and change nothing.
        int id = v.getId();
        String focusLog = StringDecoder.decode("") + hasFocus + StringDecoder.decode("") + id;

        if (id == playerBg.getId()) {
            if (hasFocus) {
                playerLeft.setVisibility(View.VISIBLE);
                playerRight.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the arrows' space in the layout, so the label
                // does not shift as focus moves.
                playerLeft.setVisibility(View.INVISIBLE);
                playerRight.setVisibility(View.INVISIBLE);
            }
        } else if (id == autoStartBg.getId()) {
            if (hasFocus) {
                poweronLeft.setVisibility(View.VISIBLE);
                poweronRight.setVisibility(View.VISIBLE);
            } else {
                poweronLeft.setVisibility(View.INVISIBLE);
                poweronRight.setVisibility(View.INVISIBLE);
            }
        } else if (id == vodConnTypeBg.getId()) {
            if (hasFocus) {
                vodConnTypeLeft.setVisibility(View.VISIBLE);
                vodConnTypeRight.setVisibility(View.VISIBLE);
            } else {
                vodConnTypeLeft.setVisibility(View.INVISIBLE);
                vodConnTypeRight.setVisibility(View.INVISIBLE);
            }

        } else if (id == serverBg.getId()) {
            String serverFocusLog = StringDecoder.decode("") + hasFocus + StringDecoder.decode("") + id;
            if (hasFocus) {
                serverLeft.setVisibility(View.VISIBLE);
                serverRight.setVisibility(View.VISIBLE);
            } else {
                serverLeft.setVisibility(View.INVISIBLE);
                serverRight.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Runs for both key down and key up events, because the event action is never checked.
        int id = v.getId();
        // D-pad left on any row leaves the settings screen by moving focus to the host activity's
        // sideMenu. The activity must be a SopCast, or the cast throws ClassCastException.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            ((SopCast) getActivity()).sideMenu.requestFocus();
            return true;
        }
        // Up on the top row and down on the update row are consumed, so focus cannot leave through
        // the top or bottom.
        if (id == autoStartRow.getId() && keyCode == KeyEvent.KEYCODE_DPAD_UP)
            return true;
        else if (id == updateBg.getId() && keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
            return true;
        else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // Left was already handled above, so only D-pad right reaches this branch, where it is
            // consumed to keep focus from moving sideways.
            String logMessage = StringDecoder.decode("") + keyCode + StringDecoder.decode("");
            return true;
        } else {
            // All other keys go to BaseFragment's handling.
            return super.onKey(v, keyCode, event);
        }
    }

}
