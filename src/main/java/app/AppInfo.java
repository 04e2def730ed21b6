/*
 * Reads the installed package's version code and name into static fields once init runs. Until
 * then, or when the package lookup fails, they stay 0 and null.
 */
package app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** Version code and name of the installed package. */
public class AppInfo {

    public static int versionCode;
    public static String versionName;

    public static void init(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
