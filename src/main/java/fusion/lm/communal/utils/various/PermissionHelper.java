/*
 * Receives permission request results through one shared instance and only logs them; nothing is
 * stored and no request is retried.
 */
package fusion.lm.communal.utils.various;

import android.content.pm.PackageManager;

public class PermissionHelper {
    private static final PermissionHelper instance = new PermissionHelper();

    public static PermissionHelper getInstance() {
        return instance;
    }

    /**
     * Logs whether each asked permission was granted.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The loop is bounded by both arrays, so arrays of unequal length never throw and entries
        // past the shorter one are skipped. A line looks like "permission 3
        // android.permission.CAMERA denied".
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            LmGameLogger.i("permission " + requestCode + " " + permissions[i] + (granted ? " granted" : " denied"));
        }
    }
}
