/*
 * Talks to the server chosen in the settings. fetch reads one path as text with short timeouts.
 * background runs such reads on a new thread and posts the Runnable they return to the main
 * thread, which is how ChannelCache, DataCleaner, UpdateChecker and login apply their results on
 * the UI thread. login sends the name and password; loginDone then runs on the main thread,
 * records the reply in preferences and AccountState, and tells the main activity's handler.
 */
package app.data;

import android.os.Handler;
import android.os.Looper;

import app.Config;
import app.Keys;
import app.StringDecoder;
import app.util.PreferenceHelper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.sopcast.android.SopCast;
import org.sopcast.android.beans.AuthInfo;

/** The session at the provider's server: sign-in, and the requests that the data loading makes. */
public class SessionManager {

    /** the account signed in, or null */
    public String user;

    /** Reads a path of the server that the settings chose. */
    public static String fetch(String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(
                Config.servers[PreferenceHelper.get(StringDecoder.decode(""), 0)] + path).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        // An error status makes getInputStream throw an IOException, which reaches the caller, or
        // background when the caller runs there.
        try (InputStream in = connection.getInputStream()) {
            // The delimiter \A matches only at the start of input, so next() returns the whole
            // body as a single token.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** Runs work on a background thread, then the Runnable it returns on the main thread. */
    public static void background(Callable<Runnable> work) {
        // Every call starts its own thread, and nothing limits how many run at once.
        new Thread(() -> {
            try {
                // work.call runs on the new thread, and the Runnable it returns is posted to the
                // main looper. If call throws, the trace is printed and nothing is posted.
                new Handler(Looper.getMainLooper()).post(work.call());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    /** Signs in; the result code goes to the main activity's handler as message 14. */
    public void login(String name, String password) {
        background(() -> {
            String json;
            try {
                json = fetch("login?user=" + URLEncoder.encode(name, "UTF-8")
                        + "&password=" + URLEncoder.encode(password, "UTF-8"));
            } catch (Exception e) {
                // Any failure, network or encoding, becomes a null reply, so loginDone still runs
                // and reports -1.
                json = null;
            }
            String result = json;
            return () -> loginDone(name, result);
        });
    }

    public void loginDone(String name, String json) {
        // -1 stands for no reply at all. Otherwise the server's code field is used, and 0 is the
        // only code that sets user.
        int code = -1;
        if (json != null) {
            JsonObject result = JsonParser.parseString(json).getAsJsonObject();
            code = result.get("code").getAsInt();
            // Account details, the raw reply and the clock offset are stored only when the reply
            // has a user field, whatever its code.
            if (result.has("user")) {
                AccountState.authInfo = new Gson().fromJson(result, AuthInfo.class);
                PreferenceHelper.put(Keys.authInfoKey, json);
                // For example, a server time of 1,000,500 and a device time of 1,000,000 give an
                // offset of 500 ms, which is added to device time to get server time.
                PreferenceHelper.serverTimeOffset = result.get("time").getAsLong() - System.currentTimeMillis();
            }
        }
        user = code == 0 ? name : null;
        // The same code is written under both keys before the handler is told, so the handler can
        // read either one.
        PreferenceHelper.put(Keys.loginKey, code);
        PreferenceHelper.put(Keys.loginResultKey, code);
        // arg1 carries the code, and the message is handled on SopCast.handler's own thread.
        SopCast.handler.obtainMessage(14, code, 0).sendToTarget();
    }

    public void reset() {
        user = null;
    }
}
