/*
 * Shared setup for the Robolectric tests. A static block starts ProviderServer on port 8866 once
 * per JVM. startApp resets the statics the app keeps between activities and launches a fresh
 * activity. The helpers drive the sign-in form and wait for background answers by alternately
 * sleeping and draining the main looper.
 */
package app;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.data.AccountState;
import app.data.ChannelCache;
import app.data.DataCleaner;
import app.data.FileCleaner;
import app.ui.LiveMenuFragment;
import app.ui.VodFragment;
import app.ui.account.LoginFragment;

import java.io.IOException;
import java.net.BindException;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.sopcast.android.SopCast;

import server.ProviderServer;

/** Starts the server stand-in on the data folder (-Ddata, else example/) and the app from its launcher. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    static {
        try {
            // The data folder comes from the data system property, else example. Any IOException
            // other than BindException fails class loading, so every test of the class fails.
            ProviderServer.start(Paths.get(System.getProperty("data", "example")), 8866);
        } catch (BindException running) {
            // started by an earlier test class
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public SopCast activity;

    @Before
    public void startApp() {
        // Statics outlive the activity in the test JVM, so each is reset before launch; otherwise
        // a previous test's state would reach onCreate.
        SopCast.parentalUnlocked = false;
        SopCast.sessionManager.reset();
        ChannelCache.groups = null;
        FileCleaner.clear();
        DataCleaner.clear();
        AccountState.authInfo = null;
        VodFragment.searchMode = false;
        VodFragment.restrictedHintCount = 0;
        LiveMenuFragment.restrictedTipCount = 0;
        LiveMenuFragment.favTipCount = 0;
        activity = launch();
    }

    public static SopCast launch() {
        // Uses the package's launcher intent, so the activity starts with the same intent as from
        // the home screen.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.p2p.invoker");
        // setup() takes the activity through create, start and resume before returning it.
        return Robolectric.buildActivity(SopCast.class, intent).setup().get();
    }

    /** Runs the main looper until the condition holds, while the background requests answer. */
    public static void await(BooleanSupplier condition) {
        // Drains the queue once first, so a condition already met by queued messages passes
        // without sleeping.
        shadowOf(getMainLooper()).idle();
        // At most 1000 rounds of 10 ms, about ten seconds. The assert after the loop then fails
        // the test if the condition still does not hold.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Signs in through the user page's form and waits for the answer. */
    public void signIn(String name, String password) {
        activity.userTabButton.performClick();
        LoginFragment login = activity.userFragment.loginPage;
        login.usernameLoginButton.performClick();
        login.usernameInput.setText(name);
        login.passwordInput.setText(password);
        login.submitButton.performClick();
        // loginResultKey defaults to 1 here, so the wait ends when any other result is stored,
        // whether success or failure.
        await(() -> app.util.PreferenceHelper.get(Keys.loginResultKey, 1) != 1);
    }

    /** Signs in as the example's demo account and waits for the live and VOD lists. */
    public void signInAndLoad() {
        signIn("demo", "demo1234");
        // Both fragments set groupAdapter once their lists arrive, so this waits for the live and
        // VOD data together.
        await(() -> activity.liveFragment.groupAdapter != null && activity.vodFragment.groupAdapter != null);
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
