/*
 * Stand-in for the operators' one-click phone verification service (JPush), a sign-in service
 * that is not part of this program. No operator is reachable here, so every verification is
 * refused: onResult(6001, <reason>, "") on the main thread. Success (6000) comes only from a
 * test's own call to the listener.
 */
package com.module.jpush.sdk;

import android.os.Handler;
import android.os.Looper;

public class JGVerifyManager {

    /**
     * Starts a one-click verification; its answer goes to listener on the main thread.
     */
    public static void loginAuth(final JGVerifyListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(6001, "no operator reachable for one-click verification", "");
            }
        });
    }
}
