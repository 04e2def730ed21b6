/*
 * Shows the signed-in account's service, user, status, expiry and contact details, and handles
 * logout plus remote-control key navigation. Every field comes from the shared
 * AccountState.authInfo. onCreateView binds the views, onStart marks the fragment as started, and
 * only then does updateAccountInfo fill them in. Logout clears the stored session, then reaches
 * into the activity's pager and the UserFragment to switch back to the login page. Key handling
 * keeps D-pad focus on the logout button and sends left presses to the activity's user tab.
 */
package app.ui.account;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.StringDecoder;
import app.Config;
import app.Keys;
import app.data.FileCleaner;
import app.data.AccountState;
import app.util.PreferenceHelper;

import app.ui.BaseFragment;
import app.ui.UserFragment;

import com.lzy.okgo.db.CacheManager;
import com.p2p.invoker.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.sopcast.android.SopCast;
import org.sopcast.android.beans.AuthInfo;

public class LoggedInFragment extends BaseFragment implements View.OnKeyListener, View.OnClickListener {
    public TextView expireNoticeView;
    public TextView userStatusView;
    public TextView usernameView;
    public TextView expireTimeView;
    public TextView phoneView;
    public TextView websiteView;
    public TextView serviceNameView;
    public TextView resellerView;
    public RelativeLayout servicePeriodPanel;
    public Button logoutButton;
    /**
     * Set only in onStart. It lets updateAccountInfo do nothing when it is called before the
     * fragment has started.
     */
    public boolean started = false;

    @Override
    public void onStart() {
        super.onStart();
        // The flag must be set before updateAccountInfo runs, or that call would skip filling in
        // the views.
        this.started = true;
        StringDecoder.decode("");
        StringDecoder.decode("");
        updateAccountInfo();
    }

    /**
     * Reads AccountState.authInfo and writes it into the bound views. Nothing is written until
     * started is true and authInfo and its service are non-null. User-specific fields also need
     * authInfo.user to be non-null.
     */
    public void updateAccountInfo() {
        StringDecoder.decode("");
        StringDecoder.decode("");
        if (!this.started) {
            StringDecoder.decode("");
            StringDecoder.decode("");
        } else if (AccountState.authInfo != null) {
            if (!(AccountState.authInfo == null || AccountState.authInfo.service == null)) {
                this.serviceNameView.setText(AccountState.authInfo.service.name);
                this.resellerView.setText(AccountState.authInfo.service.reseller);
                // Resets the status color first, because a previous call may have left it red for
                // a disabled user.
                this.userStatusView.setTextColor(ContextCompat.getColor(getContext(), R.color.user_center_txt_color));
                if (!(AccountState.authInfo == null || AccountState.authInfo.user == null)) {
                    String userName = AccountState.authInfo.user.user_name;
                    if (userName != null) {
                        // Strips the configured domain suffix, so a stored name like "bob" plus
                        // the suffix is shown as "bob".
                        this.usernameView.setText(userName.replace(Config.domainSuffix, ""));
                    }
                    this.usernameView.setSelected(true);
                    // Status codes: -1 shows the registered text, 0 shows the disabled text in
                    // red, and any other value keeps the enabled text.
                    String userStatusStr = getResources().getString(R.string.user_status_enabled);
                    int userStatus = AccountState.authInfo.user.user_status;
                    if (userStatus == -1) {
                        userStatusStr = getResources().getString(R.string.user_status_registered);
                    } else if (userStatus == 0) {
                        userStatusStr = getResources().getString(R.string.user_status_disabled);
                        this.userStatusView.setTextColor(Color.RED);
                    }
                    this.userStatusView.setText(userStatusStr);
                    // An EndTime of 0 or less means no expiry and shows the no-limit text.
                    if (AccountState.authInfo.user.EndTime > 0) {
                        SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault());
                        this.expireTimeView.setText(sdf.format(AccountState.authInfo.user.EndTime));
                        // Remaining time in hours, relative to the server-adjusted clock
                        long diff = (AccountState.authInfo.user.EndTime - (System.currentTimeMillis() + PreferenceHelper.serverTimeOffset)) / 3600L / 1000L;
                        // Integer division truncates toward zero. For example, 50 hours left gives
                        // 2 days and 2 hours, and the days message is shown. 5 hours left gives 0
                        // days, and the hours message is shown with 5. An expired account at -30
                        // hours gives -1 days and -6 hours, both clamped to 0.
                        int days = (int) (diff / 24L);
                        int hours = (int) (diff % 24L);
                        if (days < 0) {
                            days = 0;
                        }
                        if (hours < 0) {
                            hours = 0;
                        }
                        if (days == 0) {
                            this.expireNoticeView.setText(String.format(getString(R.string.service_expire_info_hours), hours));
                        } else {
                            this.expireNoticeView.setText(String.format(getString(R.string.service_expire_info), days));
                        }
                    } else {
                        this.expireTimeView.setText(getResources().getString(R.string.nolimit));
                    }
                }
                // This runs after the expiry notice is set, so a service of type 1 always replaces
                // that notice with the demo text.
                if (AccountState.authInfo.service.type == 1) {
                    this.expireNoticeView.setText(getResources().getString(R.string.demo_service));
                }
                this.phoneView.setText(AccountState.authInfo.service.telephone);
                this.websiteView.setText(AccountState.authInfo.service.website);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The layout is inflated with a null parent, so the root's layout params are not taken
        // from the container.
        View view = layoutInflater.inflate(R.layout.userviewpager_loginsuccess, null);
        this.logoutButton = view.findViewById(R.id.logout);
        this.logoutButton.setOnClickListener(this);
        this.logoutButton.setOnKeyListener(this);
        this.serviceNameView = view.findViewById(R.id.service_name);
        this.resellerView = view.findViewById(R.id.reseller);
        this.usernameView = view.findViewById(R.id.username);
        this.userStatusView = view.findViewById(R.id.user_status);
        this.expireTimeView = view.findViewById(R.id.expire_time);
        this.expireNoticeView = view.findViewById(R.id.expire_notice);
        this.phoneView = view.findViewById(R.id.phone);
        this.websiteView = view.findViewById(R.id.website);
        this.servicePeriodPanel = view.findViewById(R.id.servie_period_panel);
        // Config flags decide whether the service period panel and the logout button appear at
        // all.
        if (!Config.showServicePeriod) {
            this.servicePeriodPanel.setVisibility(View.GONE);
        }
        if (!Config.showLogout) {
            this.logoutButton.setVisibility(View.GONE);
            // With the logout button hidden, the service name becomes focusable and gets the key
            // listener. This keeps a focus target that routes D-pad presses through onKey.
            this.serviceNameView.setFocusable(true);
            this.serviceNameView.setOnKeyListener(this);
        }
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Acts only when Config.showLogout is true and the button exists. It shows the button when
     * visible is true and it is not yet visible, and hides it when visible is false and it is
     * currently visible. Every other case leaves it unchanged.
     */
    public void setLogoutButtonVisible(boolean visible) {
        if (!Config.showLogout || this.logoutButton == null || this.logoutButton.getVisibility() == View.VISIBLE || !visible) {
            if (Config.showLogout && this.logoutButton != null && this.logoutButton.getVisibility() == View.VISIBLE && !visible) {
                this.logoutButton.setVisibility(View.GONE);
                return;
            }
            return;
        }
        this.logoutButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Logout tears down state from the network cache outward: the session manager, cached file
        // data, the in-memory auth info, then the stored preferences.
        if (v.getId() == R.id.logout) {
            CacheManager.CacheManagerHolder.instance.clear();
            SopCast.sessionManager.reset();
            FileCleaner.cachedData = null;
            AccountState.authInfo = null;
            PreferenceHelper.remove(Keys.loggedOutKey);
            PreferenceHelper.remove(Keys.loginResultKey);
            PreferenceHelper.remove(Keys.authInfoKey);
            PreferenceHelper.remove(Keys.usernameKey);
            PreferenceHelper.remove(Keys.passwordKey);
            PreferenceHelper.clear();
            SopCast activity = (SopCast) getActivity();
            // Sends message 83 to the activity's shared handler before the UI is moved back to the
            // user page.
            SopCast.handler.sendEmptyMessage(83);
            activity.mainPager.setCurrentItem(Keys.userPageIndex);
            // The cast assumes the pager's current fragment is the UserFragment after
            // setCurrentItem(userPageIndex). Any other fragment type here throws
            // ClassCastException.
            UserFragment userFragment = (UserFragment) activity.pagerAdapter.currentFragment;
            userFragment.loggedInPage.setLogoutButtonVisible(false);
            // Selects the first inner page and refreshes the login page's visibility. The password
            // field is blanked so the old password is not left on screen.
            userFragment.pager.setCurrentItem(0);
            userFragment.loginPage.updateViewVisibility();
            userFragment.loginPage.passwordInput.setText("");
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        int id = v.getId();
        // Only the first down event of a press is handled. Repeats and key-up events go to
        // BaseFragment.onKey.
        if (event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Up or down on the logout button keeps focus on it, so vertical navigation cannot
            // leave the button.
            if (id == R.id.logout && (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN)) {
                this.logoutButton.requestFocus();
                this.logoutButton.setSelected(true);
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                SopCast activity = (SopCast) getActivity();
                activity.userTabButton.requestFocus();
                activity.userTabButton.setChecked(true);
                return true;
            } else if (keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) {
                return super.onKey(v, keyCode, event);
            } else {
                return true;
            }
        } else {
            return super.onKey(v, keyCode, event);
        }
    }
}
