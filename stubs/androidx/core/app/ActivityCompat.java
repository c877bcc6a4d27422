/*
 * Stand-in for androidx.core's ActivityCompat (not served here): hands the call to the framework's
 * own Activity.requestPermissions.
 */
package androidx.core.app;

import android.app.Activity;

public class ActivityCompat {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Below API 23 this stub calls a method Activity lacks, unlike ActivityCompat, which
        // reports current grants through onRequestPermissionsResult there.
        activity.requestPermissions(permissions, requestCode);
    }
}
