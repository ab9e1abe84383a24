/*
 * Reads the installed package's versionCode through PackageManager and returns it as a decimal
 * string. If the lookup throws NameNotFoundException, it logs the error under the tag
 * "CommonUtils" and returns an empty string instead.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.android.billingclient.api.r_2;

public abstract class AppVersionHelper    {
    public static final r_2 logger;

    public static String getAppVersion(Context context)    {
        String versionCode;
        try {
            int versionCode1 = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            versionCode = String.valueOf(versionCode1);
        } catch (PackageManager.NameNotFoundException e)    {
            StringBuilder sb = new StringBuilder();
            sb.append("Exception thrown when trying to get app version ");
            sb.append(e.toString());

            String message = sb.toString();
            r_2 logger = AppVersionHelper.logger;
            // Log.e runs only when logger.b(6) returns true. A non-null logger.c is put in front
            // of the message text.
            if (logger.b(6)) {
                if (logger.c != null) {
                    String tag = logger.c;
                    Log.e("CommonUtils", tag.concat(message));
                } else {
                    Log.e("CommonUtils", message);
                }
            }

            versionCode = "";
        }
        return versionCode;
    }

    static {
        logger = new r_2("CommonUtils", "", 1);
    }
}
