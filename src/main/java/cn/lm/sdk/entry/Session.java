/*
 * A mutable holder with a single public field and no checks; the shared instance sits in
 * CallbackResultService.mSession.
 */
package cn.lm.sdk.entry;

/**
 * The logged-in user's session; sessionId is the fusion server's user id.
 */
public class Session {
    public String sessionId;
}
