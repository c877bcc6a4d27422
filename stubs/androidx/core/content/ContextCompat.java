/*
 * Stand-in for androidx.core's ContextCompat (not served here): hands the call to the framework's
 * own Context.checkSelfPermission.
 */
package androidx.core.content;

import android.content.Context;

public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        // Below API 23 this stub calls a method Context lacks, unlike ContextCompat, which works
        // there.
        return context.checkSelfPermission(permission);
    }
}
