/*
 * One static helper around Toast; like any Toast it must be called from a thread with a Looper,
 * normally the main thread.
 */
package cn.lm.sdk.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUitl {

    /**
     * Shows message in a short Toast.
     */
    public static void ToastMessage(Context context, String message) {
        // The context is used as given and the toast is shown at once.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
