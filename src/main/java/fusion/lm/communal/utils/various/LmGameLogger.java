/*
 * Thin wrappers that forward to android.util.Log at the debug, info, verbose and error levels,
 * plus one that logs an exception with its stack trace.
 */
package fusion.lm.communal.utils.various;

import android.util.Log;

/**
 * The SDK's log, over android.util.Log. Calls without a tag log under "lmgame_sdk".
 */
public class LmGameLogger {
    private static final String TAG = "lmgame_sdk";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text "null", so Log never receives null.
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void v(String msg) {
        v(TAG, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void Ex(String tag, Exception e) {
        // The exception goes in as Log's third argument, so its stack trace is printed after the
        // message.
        Log.e(tag, String.valueOf(e), e);
    }
}
