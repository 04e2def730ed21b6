/*
 * Starts the main activity on a boot broadcast when the stored auto start flag is true, or
 * Config.defaultAutoStart is true and no boolean is stored.
 */
package app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util.PreferenceHelper;

import org.sopcast.android.SopCast;

/** On the device's boot, starts the app when the auto start setting is on. */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Preferences must be opened first, because a boot receiver can run before any other part
        // of the app has called init.
        PreferenceHelper.init(context);
        if (PreferenceHelper.get(StringDecoder.decode(""), Config.defaultAutoStart.booleanValue())) {
            // A receiver's context is not an activity, so starting one from here needs
            // FLAG_ACTIVITY_NEW_TASK.
            context.startActivity(new Intent(context, SopCast.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
