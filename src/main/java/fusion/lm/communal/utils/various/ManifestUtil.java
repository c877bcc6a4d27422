/*
 * Reads package facts through PackageManager: application meta-data values, the version name and
 * the package name. Lookup failures are logged and turned into null or "" instead of thrown, so
 * callers need no exception handling.
 */
package fusion.lm.communal.utils.various;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ManifestUtil {

    /**
     * The application's meta-data value under key as text, or null when absent. aapt stores a
     * number as a number, so every value type is turned into text.
     */
    public static String getMetaString(Context context, String key) {
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing Bundle and a missing key both give null. A manifest value of 1001, for
            // example, comes back as the Integer 1001 and leaves as "1001".
            if (info.metaData == null || info.metaData.get(key) == null) {
                return null;
            }
            return String.valueOf(info.metaData.get(key));
        } catch (Exception e) {
            LmGameLogger.Ex("lmgame_sdk", e);
        }
        return null;
    }

    public static String getVersionName(Context context) {
        try {
            // A null context throws here; the exception is caught and logged and gives "", the
            // same as a missing package.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            LmGameLogger.Ex("lmgame_sdk", e);
        }
        return "";
    }

    public static String getPackageName(Context context) {
        return context == null ? "" : context.getPackageName();
    }
}
