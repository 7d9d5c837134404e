/*
 * Returns the app's versionCode as a string, or "NULL" when there is no application context or the
 * package lookup fails.
 */
package com.normezo.watch.watchface.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PointUtils {
    public static final String TAG = PointUtils.class.getName();

    /**
     * Looks up the calling context's own package through the application context's PackageManager;
     * lookup failures are printed, not thrown.
     */
    public static String getApplicationVersion(Context context) {
        if (context.getApplicationContext() == null) {
            return "NULL";
        } else {
            PackageManager pm = context.getApplicationContext().getPackageManager();
            PackageInfo pi;
            try {
                // Only versionCode is read from the result.
                pi = pm.getPackageInfo(context.getPackageName(),
                                       PackageManager.GET_CONFIGURATIONS);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return "NULL";
            }
            return String.valueOf(pi.versionCode);
        }
    }
}
