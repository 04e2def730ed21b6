/*
 * Runs the login page: a chooser with device-login and username-login buttons, and a
 * username/password form with validation. Clicks and D-pad keys move between the chooser and the
 * form through updateViewVisibility, which uses the form's visibility, Config.showLoginButtons and
 * the started flag. A valid submit stores the credentials in PreferenceHelper and posts message 13
 * to the activity handler. The device button posts message 9. showLoginError turns the stored
 * login result code into a visible message.
 */
package app.ui.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.StringDecoder;
import app.Config;
import app.Keys;
import app.util.PreferenceHelper;

import app.ui.BaseFragment;

import com.p2p.invoker.R;

import org.sopcast.android.SopCast;

public class LoginFragment extends BaseFragment implements View.OnClickListener, View.OnKeyListener {
    public Button deviceLoginButton;
    public Button usernameLoginButton;
    public RelativeLayout usernameLoginLayout;
    public EditText usernameInput;
    public EditText passwordInput;
    public Button submitButton;
    public ImageView userIcon;
    public String username;
    public String password;
    public static final String logTag = StringDecoder.decode("");
    public boolean started = false;
    public TextView errorView;

    /**
     * Static accessor for the form layout, given a fragment instance.
     */
    public static RelativeLayout getUsernameLoginLayout(LoginFragment fragment) {
        return fragment.usernameLoginLayout;
    }

    @Override
    public void onResume() {
        StringDecoder.decode("");
        super.onResume();
        // Visibility is refreshed on every resume. The call from onCreateView happens before
        // onStart, so while started is still false it does nothing, and this is where the first
        // layout is applied.
        updateViewVisibility();
    }

    @Override
    public void onStart() {
        StringDecoder.decode("");
        super.onStart();
        this.started = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Reads the stored login result, defaulting to -65535 when none is stored. Codes -12, -11,
     * -10, -2 and -1 map to messages. Any other code, including the default, leaves errorView
     * unchanged, so it stays as last set (invisible after onCreateView or a submit).
     */
    public void showLoginError() {
        String errorText = "";
        int loginResult = PreferenceHelper.get(Keys.loginResultKey, -65535);
        switch (loginResult) {
            case -12:
                errorText = getString(R.string.disabled_or_expired_err);
                break;
            case -11:
                errorText = getString(R.string.no_such_accout_err);
                break;
            case -10:
                errorText = getString(R.string.password_err);
                break;
            case -2:
                errorText = getString(R.string.no_input_data_err);
                break;
            case -1:
                errorText = getString(R.string.server_err);
                break;
            default:
                break;
        }
        if (!errorText.equals("")) {
            this.errorView.setText(errorText);
            this.errorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks one of three layouts. If Config.showLoginButtons is false, the chooser is hidden and
     * the form is forced visible. If the form is already visible, the chooser is hidden. Otherwise
     * the chooser is shown with focus on the device login button. Each branch calls
     * requestFocusFromTouch before requestFocus so focus is taken even in touch mode.
     */
    public void updateViewVisibility() {
        if (this.started) {
            if (!Config.showLoginButtons) {
                this.userIcon.setVisibility(View.GONE);
                this.deviceLoginButton.setVisibility(View.GONE);
                this.usernameLoginButton.setVisibility(View.GONE);
                this.usernameLoginLayout.setVisibility(View.VISIBLE);
                StringDecoder.decode("");
                this.usernameInput.requestFocusFromTouch();
                this.usernameInput.requestFocus();
            } else if (this.usernameLoginLayout.getVisibility() == View.VISIBLE) {
                this.userIcon.setVisibility(View.GONE);
                this.deviceLoginButton.setVisibility(View.GONE);
                this.usernameLoginButton.setVisibility(View.GONE);
                this.usernameInput.requestFocusFromTouch();
                this.usernameInput.requestFocus();
            } else {
                this.userIcon.setVisibility(View.VISIBLE);
                this.deviceLoginButton.setVisibility(View.VISIBLE);
                this.usernameLoginButton.setVisibility(View.VISIBLE);
                this.userIcon.setVisibility(View.VISIBLE);
                this.deviceLoginButton.requestFocusFromTouch();
                this.deviceLoginButton.requestFocus();
            }
            StringDecoder.decode("");
            return;
        }
        StringDecoder.decode("");
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.userviewpager_login, null);
        this.userIcon = view.findViewById(R.id.userlogin_icon);
        this.deviceLoginButton = view.findViewById(R.id.deviceId_login_btn);
        this.usernameLoginButton = view.findViewById(R.id.username_login_btn);
        this.usernameLoginLayout = view.findViewById(R.id.username_login_layout);
        RelativeLayout usernameLoginForm = view.findViewById(R.id.username_login_form);
        this.usernameInput = view.findViewById(R.id.et_username);
        // Allows the username field to take focus in touch mode, which requestFocusFromTouch in
        // updateViewVisibility depends on.
        this.usernameInput.setFocusableInTouchMode(true);
        this.passwordInput = view.findViewById(R.id.et_password);
        this.submitButton = view.findViewById(R.id.username_login_submit_btn);
        this.errorView = view.findViewById(R.id.login_error);
        this.errorView.setVisibility(View.INVISIBLE);
        this.deviceLoginButton.setOnClickListener(this);
        this.usernameLoginButton.setOnClickListener(this);
        this.submitButton.setOnClickListener(this);
        this.deviceLoginButton.setOnKeyListener(this);
        this.usernameLoginButton.setOnKeyListener(this);
        this.submitButton.setOnKeyListener(this);
        this.usernameInput.setOnKeyListener(this);
        this.passwordInput.setOnKeyListener(this);
        this.usernameLoginButton.setOnTouchListener(new LoginTouchListener(this));
        // Pre-fills the last saved username without the domain suffix and puts the cursor at the
        // end of it. The submit path saves the name with the suffix.
        this.usernameInput.setText(PreferenceHelper.get(Keys.usernameKey, "").replace(Config.domainSuffix, ""));
        this.usernameInput.setSelection(this.usernameInput.getText().length());
        updateViewVisibility();
        return view;
    }

    @Override
    public void onClick(View v) {
        int clickId = v.getId();
        if (clickId == this.deviceLoginButton.getId()) {
            SopCast.handler.sendEmptyMessage(9);
        } else if (clickId == this.submitButton.getId()) {
            this.errorView.setVisibility(View.INVISIBLE);
            this.username = this.usernameInput.getText().toString().trim();
            this.password = this.passwordInput.getText().toString().trim();
            if (TextUtils.isEmpty(this.username)) {
                SopCast.showToast(R.string.username_cannot_blank);
            } else if (this.username.length() < 4) {
                SopCast.showToast(String.format(getString(R.string.username_too_short), 4), Toast.LENGTH_SHORT);
            } else if (TextUtils.isEmpty(this.password)) {
                SopCast.showToast(R.string.password_cannot_blank);
            } else if (this.password.length() < 4) {
                SopCast.showToast(String.format(getString(R.string.password_too_short), 4), Toast.LENGTH_SHORT);
            } else {
                // Append the domain suffix when the user did not type one
                if (this.username.indexOf(StringDecoder.decode("")) == -1) {
                    this.username += Config.domainSuffix;
                }
                StringBuilder builder = new StringBuilder();
                builder.append(StringDecoder.decode(""));
                builder.append(this.username);
                builder.append("");
                builder.append(this.password).toString();
                // Credentials are saved before message 13 is sent, so the handler can read them
                // from preferences.
                PreferenceHelper.put(Keys.loggedOutKey, 1);
                PreferenceHelper.put(Keys.usernameKey, this.username);
                PreferenceHelper.put(Keys.passwordKey, this.password);
                SopCast.handler.sendEmptyMessage(13);
            }
        } else if (clickId == this.usernameLoginButton.getId()) {
            // Making the form visible first is what sends updateViewVisibility into its
            // form-visible branch.
            this.usernameLoginLayout.setVisibility(View.VISIBLE);
            updateViewVisibility();
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        int id = v.getId();
        // Only the first down event of a press is handled here. Everything else goes to
        // BaseFragment.onKey.
        if (event.getRepeatCount() != 0 || event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.onKey(v, keyCode, event);
        }
        // Back while the form is showing hides it and returns to the chooser, consuming the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.usernameLoginLayout.getVisibility() == View.VISIBLE) {
            this.usernameLoginLayout.setVisibility(View.GONE);
            updateViewVisibility();
            return true;
        } else if (id == this.deviceLoginButton.getId() && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            this.deviceLoginButton.requestFocus();
            this.deviceLoginButton.setSelected(true);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            // Left inside a non-empty username or password field with the cursor past position 0
            // returns false, so the field moves its cursor. For example, with the cursor at index
            // 2 of "abcd" the cursor moves, but at index 0 focus jumps to the activity's user tab.
            if (id != this.usernameInput.getId() || this.usernameInput.getText().length() <= 0 || this.usernameInput.getSelectionStart() <= 0) {
                if (id == this.passwordInput.getId() && this.passwordInput.getText().length() > 0 && this.passwordInput.getSelectionStart() > 0) {
                    return false;
                }
                SopCast activity = (SopCast) getActivity();
                activity.userTabButton.requestFocus();
                activity.userTabButton.setChecked(true);
                return true;
            }
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // Right returns false while the cursor is before the end of a non-empty field, so the
            // cursor can advance. At the end, or from any other view, the key is consumed and
            // focus stays on this page.
            if (id == this.usernameInput.getId() && this.usernameInput.getText().length() > 0 && this.usernameInput.getSelectionStart() < this.usernameInput.getText().length()) {
                return false;
            }
            if (id == this.passwordInput.getId() && this.passwordInput.getText().length() > 0 && this.passwordInput.getSelectionStart() < this.passwordInput.getText().length()) {
                return false;
            }
            return true;
        } else {
            return super.onKey(v, keyCode, event);
        }
    }
}
