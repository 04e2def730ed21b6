/*
 * Fetches the update description in the background, stores it in the static updateInfo on the main
 * thread, then sends message 15 so the main activity's handler can read it.
 */
package app.data;

import com.google.gson.Gson;

import org.sopcast.android.SopCast;

/** Reads the server's update information; the main activity's handler gets message 15. */
public class UpdateChecker {

    public static Info updateInfo;

    public static class Info {
        /** versions up to this one must update */
        public int incompatibleVersion;
        public Release release;
    }

    public static class Release {
        public int versionCode;
        public String versionName;
        public String changeLog;
        public String url;
    }

    public void check() {
        SessionManager.background(() -> {
            Info info = new Gson().fromJson(SessionManager.fetch("update.json"), Info.class);
            return () -> {
                // updateInfo is set before the message goes out, so the handler sees this reply.
                // If the fetch fails, no message is sent.
                updateInfo = info;
                SopCast.handler.sendEmptyMessage(15);
            };
        });
    }
}
