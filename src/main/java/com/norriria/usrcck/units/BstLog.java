/*
 * Static pass-throughs to android.util.Log at error and info level, with the caller's tag.
 */
package com.norriria.usrcck.units;

import android.util.Log;

/**
 * The channel SDK's log, over android.util.Log.
 */
public class BstLog {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
