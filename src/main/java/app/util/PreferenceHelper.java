/*
 * Static access to the app's private settings file, and init must run before any get or put
 * because every call goes through prefs. Getters look up the raw stored value and return it only
 * when it has the requested type, so the int getter never reads a value stored as a String. Writes
 * use apply, which saves in the background.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's settings; a typed getter gives the default when the stored value has another type. */
public class PreferenceHelper {

    public static SharedPreferences prefs;
    /** server time less this device's time, in milliseconds */
    public static long serverTimeOffset = 0;

    public static void init(Context context) {
        prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static Integer get(String key, int def) {
        Object value = prefs.getAll().get(key);
        // For example, a key holding the String "1" read with get(key, 0) returns 0, not 1.
        return value instanceof Integer ? (Integer) value : def;
    }

    public static boolean get(String key, boolean def) {
        Object value = prefs.getAll().get(key);
        return value instanceof Boolean ? (Boolean) value : def;
    }

    public static String get(String key, String def) {
        Object value = prefs.getAll().get(key);
        return value instanceof String ? (String) value : def;
    }

    public static void put(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public static void put(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public static void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public static void remove(String key) {
        prefs.edit().remove(key).apply();
    }

    public static void clear() {
        // Removes every setting, including the stored sign-in code and account reply.
        prefs.edit().clear().apply();
    }
}
