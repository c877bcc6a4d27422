/*
 * Callback contract for the one-click verification; event numbers and result codes are plain ints
 * here, with no named constants.
 */
package com.module.jpush.sdk;

/**
 * Answers of the operators' one-click phone verification: the user's click on the authorisation
 * page, page events, and the result (code 6000 with the login token and the operator on success).
 */
public interface JGVerifyListener {
    void onClicked(boolean clicked);

    void onEvent(int event, String message);

    void onResult(int code, String content, String operator);
}
