/*
 * Writes booleans to the private preferences file lm_sdk, opening it again on each call.
 */
package cn.lm.sdk.util;

import android.content.Context;

/**
 * Values the lm SDK keeps in its SharedPreferences.
 */
public class SpUtils {
    private static final String NAME = "lm_sdk";

    public static void setBooleanValue(Context context, String key, boolean value) {
        // apply() updates memory at once and writes to disk in the background, so the call never
        // blocks and reports no write failure.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
