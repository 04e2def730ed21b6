/*
 * Hosts the app's single screen: a radio-group side menu whose four tabs select pages of a
 * ViewPager, with a VideoView and an ExoPlayer for playback. Other classes reach the activity
 * through the static instance and handler, both set in onCreate, and post numbered messages that
 * handleMessage runs on the main looper. Startup restores the stored account and may sign in again
 * from stored values. Playing hides the menus, Back shows them again, and sign-out stops playback
 * and hides the lists.
 */
package org.sopcast.android;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.AppInfo;
import app.Config;
import app.Keys;
import app.StringDecoder;
import app.adapter.PageAdapter;
import app.data.AccountState;
import app.data.ChannelCache;
import app.data.DataCleaner;
import app.data.SessionManager;
import app.data.UpdateChecker;
import app.ui.LiveMenuFragment;
import app.ui.SettingFragment;
import app.ui.UserFragment;
import app.ui.VodFragment;
import app.util.DiskCache;
import app.util.PreferenceHelper;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.gson.Gson;
import com.p2p.invoker.R;

import java.io.File;
import java.util.Arrays;

import org.sopcast.android.beans.AuthInfo;
import org.sopcast.android.view.MyViewPager;

/**
 * The main activity: a side menu of four tabs over the pages, and the player beneath them.
 * Its handler's messages: 9 sign in by device, 13 sign in by name, 14 signed in (arg1 the result),
 * 15 update information read, 80 play, 83 signed out, 105 move the VOD page's focus.
 */
public class SopCast extends FragmentActivity implements Handler.Callback, RadioGroup.OnCheckedChangeListener {

    /**
     * Set in onCreate. The static helpers below read it, so they work only once an activity has
     * been created.
     */
    public static SopCast instance;
    /**
     * Rebuilt on each onCreate with this activity as callback, so posted messages reach the newest
     * activity.
     */
    public static Handler handler;
    public static SessionManager sessionManager = new SessionManager();
    public static DiskCache cache;
    public static boolean parentalUnlocked = false;
    public static boolean touchMode = false;
    /**
     * Case 15 reads this flag to decide whether to toast "no update", then clears it.
     */
    public static boolean manualUpdateCheck = false;

    public RadioGroup sideMenu;
    public RadioButton liveTabButton, vodTabButton, userTabButton, settingTabButton;
    public MyViewPager mainPager;
    public PageAdapter pagerAdapter;
    public LiveMenuFragment liveFragment = new LiveMenuFragment();
    public VodFragment vodFragment = new VodFragment();
    public UserFragment userFragment = new UserFragment();
    public SettingFragment settingFragment = new SettingFragment();
    public VideoView videoView;
    public SimpleExoPlayer exoPlayer = new SimpleExoPlayer();
    /** what plays, or null */
    public Uri playing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // The main looper makes handleMessage run on the UI thread whichever thread sends the
        // message.
        handler = new Handler(Looper.getMainLooper(), this);
        PreferenceHelper.init(this);
        AppInfo.init(this);
        cache = new DiskCache(new File(getCacheDir(), "cache"));
        // Restores the account saved as JSON under authInfoKey into the shared AccountState.
        AccountState.authInfo = new Gson().fromJson(PreferenceHelper.get(Keys.authInfoKey, ""), AuthInfo.class);
        setContentView(R.layout.activity_main);
        videoView = findViewById(R.id.video_view);
        sideMenu = findViewById(R.id.side_menu);
        liveTabButton = findViewById(R.id.live_tab);
        vodTabButton = findViewById(R.id.vod_tab);
        userTabButton = findViewById(R.id.user_tab);
        settingTabButton = findViewById(R.id.setting_tab);
        // Focusing a tab checks it, and checking fires onCheckedChanged, so moving focus with the
        // keys alone switches pages.
        for (RadioButton tab : new RadioButton[]{liveTabButton, vodTabButton, userTabButton, settingTabButton}) {
            tab.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    tab.setChecked(true);
                }
            });
        }
        sideMenu.setOnCheckedChangeListener(this);
        mainPager = findViewById(R.id.main_pager);
        pagerAdapter = new PageAdapter(getSupportFragmentManager(),
                Arrays.<Fragment>asList(liveFragment, vodFragment, userFragment, settingFragment));
        // A limit of 3 with four pages keeps every page alive. Fragment fields such as the list
        // views therefore stay set while another tab shows.
        mainPager.setOffscreenPageLimit(3);
        mainPager.setAdapter(pagerAdapter);
        // -65535 is the default when nothing is stored, and 0 is what a successful sign-in stores,
        // as AccountTest checks. With 0 or -12 the app signs in again: by device id (message 9)
        // when no user name is stored, otherwise by the stored name and password (message 13).
        int login = PreferenceHelper.get(Keys.loginKey, -65535);
        if (login == 0 || login == -12) {
            handler.sendEmptyMessage(PreferenceHelper.get(Keys.usernameKey, "").isEmpty() ? 9 : 13);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The tab's index among the group's children is used as the page index, so the menu's
        // child order must match the fragment list order.
        mainPager.setCurrentItem(group.indexOfChild(group.findViewById(checkedId)));
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns true for every what, known or not, so the Handler treats each message as
        // handled.
        switch (msg.what) {
            case 9:
                // Signs in with the device's ANDROID_ID as the user name and an empty password.
                sessionManager.login(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID), "");
                break;
            case 13:
                sessionManager.login(PreferenceHelper.get(Keys.usernameKey, ""), PreferenceHelper.get(Keys.passwordKey, ""));
                break;
            case 14:
                // An arg1 of 0 means success: the user page switches to its signed-in view and
                // both list fragments get message 1. Any other value shows the sign-in error.
                if (msg.arg1 == 0) {
                    userFragment.pager.setCurrentItem(Keys.pageIndexes[1]);
                    userFragment.loggedInPage.updateAccountInfo();
                    userFragment.loggedInPage.setLogoutButtonVisible(true);
                    LiveMenuFragment.handler.sendEmptyMessage(1);
                    VodFragment.handler.sendEmptyMessage(1);
                } else {
                    userFragment.loginPage.showLoginError();
                }
                break;
            case 15:
                // The update dialog appears only for a strictly newer versionCode. "No update" is
                // toasted only for a check started by hand, and the flag is reset either way.
                if (UpdateChecker.updateInfo.release.versionCode > AppInfo.versionCode) {
                    settingFragment.showUpdateDialog();
                } else if (manualUpdateCheck) {
                    showToast(R.string.no_update);
                }
                manualUpdateCheck = false;
                break;
            case 80:
                // The key must match the one ChannelAdapter writes. The menus hide while the item
                // plays.
                play(Uri.parse(msg.getData().getString(StringDecoder.decode(""))));
                setMenusVisibility(View.GONE);
                break;
            case 83:
                // Stops playback, drops the cached groups and stored data, and hides every list of
                // both fragments. VodFragment.channelList is static and is read through the class.
                stop();
                ChannelCache.groups = null;
                DataCleaner.clear();
                for (View list : new View[]{liveFragment.groupListView, liveFragment.channelListView, liveFragment.epgListView,
                        vodFragment.groupL1List, vodFragment.groupList, VodFragment.channelList}) {
                    list.setVisibility(View.GONE);
                }
                break;
            case 105:
                (VodFragment.focusArea == Keys.FocusArea.SEARCH ? vodFragment.searchButton
                        : VodFragment.focusArea == Keys.FocusArea.GROUP_LIST ? vodFragment.groupList : vodTabButton).requestFocus();
                break;
        }
        return true;
    }

    /** Plays through the player that the settings chose: 0 the system's VideoView, 1 Exo. */
    public void play(Uri uri) {
        // Remembered so changePlayer can restart the same uri, and cleared by stop().
        playing = uri;
        // The setting key comes from StringDecoder, and Config.defaultPlayer applies when the
        // setting is unset. Only the value 1 selects Exo; any other value uses the VideoView.
        boolean exo = PreferenceHelper.get(StringDecoder.decode(""), Config.defaultPlayer) == 1;
        videoView.setVisibility(exo ? View.GONE : View.VISIBLE);
        if (exo) {
            // Each branch stops the other player first, so only one player runs at a time.
            videoView.stopPlayback();
            exoPlayer.setMediaUri(uri);
            exoPlayer.play();
        } else {
            exoPlayer.stop();
            videoView.setVideoURI(uri);
            videoView.start();
        }
    }

    public void stop() {
        playing = null;
        videoView.stopPlayback();
        exoPlayer.stop();
    }

    /** Moves what plays to the player that the settings now name. */
    public static void changePlayer() {
        // Does nothing when nothing is playing. Otherwise play() reads the setting again and
        // starts the same uri on the player it names.
        if (instance.playing != null) {
            instance.play(instance.playing);
        }
    }

    public void setMenusVisibility(int visibility) {
        sideMenu.setVisibility(visibility);
        liveFragment.setMenuVisibility(visibility);
        vodFragment.setMenuVisibility(visibility);
    }

    @Override
    public void onBackPressed() {
        // The first Back after playback hid the menus brings them back. Only a Back while the menu
        // shows goes to the default handling.
        if (sideMenu.getVisibility() != View.VISIBLE) {
            setMenusVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Any touch sets touchMode for the rest of the process; nothing here sets it back.
        touchMode = true;
        return super.dispatchTouchEvent(event);
    }

    /**
     * Both overloads show the toast on instance, the most recently created activity.
     */
    public static void showToast(int resId) {
        showToast(instance.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showToast(String text, int duration) {
        Toast.makeText(instance, text, duration).show();
    }
}
