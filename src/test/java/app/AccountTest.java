/*
 * Checks sign-in, sign-out and the sign-in form through the real activity against the
 * ProviderServer that AppTestBase starts, using the accounts of the example data. Each test begins
 * from the reset state of startApp. It signs in through the form or by device id, waits with await
 * for the background answer, then checks stored values, AccountState and the user page's views.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import app.data.AccountState;
import app.ui.account.LoggedInFragment;
import app.ui.account.LoginFragment;
import app.util.PreferenceHelper;

import com.p2p.invoker.R;

import org.junit.Test;
import org.sopcast.android.SopCast;

/** Sign-in against the example's accounts: demo, trial (a demo service without limit), expired, box-0001 (a device). */
public class AccountTest extends AppTestBase {

    public String text(View view) {
        return ((android.widget.TextView) view).getText().toString();
    }

    @Test
    public void signInByNameShowsTheAccountAndLoadsTheLists() {
        signInAndLoad();
        // 0 is the stored login value after success, and page 1 of the user pager is the signed-in
        // page.
        assertEquals(0, (int) PreferenceHelper.get(Keys.loginKey, -65535));
        assertEquals("demo", AccountState.authInfo.user.user_name);
        assertEquals(1, activity.userFragment.pager.getCurrentItem());
        LoggedInFragment page = activity.userFragment.loggedInPage;
        assertEquals("Home TV", text(page.serviceNameView));
        assertEquals("Local reseller", text(page.resellerView));
        assertEquals("demo", text(page.usernameView));
        assertEquals(activity.getString(R.string.user_status_enabled), text(page.userStatusView));
        // Only the suffix is checked because the number of days changes with the current date.
        assertTrue(text(page.expireNoticeView).endsWith("days left"));
        assertEquals("+1 555 0100", text(page.phoneView));
        assertEquals(View.VISIBLE, page.logoutButton.getVisibility());
    }

    @Test
    public void demoServiceWithoutLimit() {
        signIn("trial", "trial1234");
        LoggedInFragment page = activity.userFragment.loggedInPage;
        assertEquals(activity.getString(R.string.nolimit), text(page.expireTimeView));
        assertEquals(activity.getString(R.string.demo_service), text(page.expireNoticeView));
    }

    @Test
    public void formChecksItsFieldsAndBackClosesIt() {
        LoginFragment login = activity.userFragment.loginPage;
        login.usernameLoginButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(View.VISIBLE, login.usernameLoginLayout.getVisibility());
        // Each submit fails on one rule and shows a toast: a blank name, then a 3-character name
        // against the minimum of 4, then a 3-character password against 4.
        login.submitButton.performClick();
        assertEquals(activity.getString(R.string.username_cannot_blank), lastToast());
        login.usernameInput.setText("abc");
        login.submitButton.performClick();
        assertEquals(String.format(activity.getString(R.string.username_too_short), 4), lastToast());
        login.usernameInput.setText("abcd");
        login.passwordInput.setText("abc");
        login.submitButton.performClick();
        assertEquals(String.format(activity.getString(R.string.password_too_short), 4), lastToast());
        // Back on the name field closes the form.
        login.onKey(login.usernameInput, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, login.usernameLoginLayout.getVisibility());
    }

    @Test
    public void failedSignInShowsTheErrorOfItsCode() {
        LoginFragment login = activity.userFragment.loginPage;
        String[][] cases = {{"demo", "wrong123", "password_err"}, {"nobody", "secret1", "no_such_accout_err"},
                {"expired", "old12345", "disabled_or_expired_err"}};
        for (String[] c : cases) {
            // Cleared before each case so that signIn's wait, which watches this key, sees this
            // attempt's result rather than the previous one's.
            PreferenceHelper.remove(Keys.loginResultKey);
            signIn(c[0], c[1]);
            // Looks up the expected string by its resource name at run time.
            int id = activity.getResources().getIdentifier(c[2], "string", activity.getPackageName());
            assertEquals(activity.getString(id), text(login.errorView));
        }
        // After three failed attempts the user pager still shows page 0.
        assertEquals(0, activity.userFragment.pager.getCurrentItem());
    }

    @Test
    public void signInByDevice() {
        // Sets the device id that message 9 sends as the user name.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "box-0001");
        activity.userTabButton.performClick();
        activity.userFragment.loginPage.deviceLoginButton.performClick();
        await(() -> SopCast.sessionManager.user != null);
        assertEquals("Home TV box", AccountState.authInfo.service.name);
        assertEquals(1, activity.userFragment.pager.getCurrentItem());
    }

    @Test
    public void signOutClearsTheSessionAndDropsTheLists() {
        signInAndLoad();
        activity.userFragment.loggedInPage.logoutButton.performClick();
        // With a condition that is always true, await only drains the main looper once, so the
        // sign-out messages are handled.
        await(() -> true);
        assertNull(SopCast.sessionManager.user);
        assertNull(AccountState.authInfo);
        // -65535 is the default, so sign-out removed the stored login value.
        assertEquals(-65535, (int) PreferenceHelper.get(Keys.loginKey, -65535));
        assertEquals(0, activity.userFragment.pager.getCurrentItem());
        assertEquals(View.GONE, activity.liveFragment.groupListView.getVisibility());
        assertEquals(View.GONE, activity.vodFragment.groupList.getVisibility());
    }

    @Test
    public void storedSignInOpensTheSignedInPageAndSignsInAgain() {
        signInAndLoad();
        // Resetting only the session keeps the stored login value, so the new launch takes the
        // onCreate path that signs in again by name.
        SopCast.sessionManager.reset();
        SopCast again = launch();
        // Checked before any await, so page 1 is already selected when launch returns.
        assertEquals(1, again.userFragment.pager.getCurrentItem());
        await(() -> "demo".equals(SopCast.sessionManager.user) && again.liveFragment.groupAdapter != null);
    }
}
