/*
 * Two static fields form process-wide state that any class can read or overwrite, with no locking
 * and nothing tying them to a single login.
 */
package cn.lm.sdk;

import cn.lm.sdk.entry.Session;

/**
 * State the lm SDK shares between its login screens and the channel: the session of the logged-in
 * user, and whether the one-click phone login may still be tried.
 */
public class CallbackResultService {
    /**
     * Null until something assigns it; being static, the one session is shared by every screen of
     * the process.
     */
    public static Session mSession;
    // Starts allowed; a one-click verification failing below code 6000 clears it.
    public static boolean isAutoPhoneLogin = true;
}
