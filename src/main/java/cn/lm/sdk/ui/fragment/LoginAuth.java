/*
 * A one-method contract that PhoneLoginAuthFragment's host activity must implement, because
 * onAttach casts the activity to it.
 */
package cn.lm.sdk.ui.fragment;

/**
 * The login host's phone-auth login: logs in with the token and operator of a one-click
 * verification.
 */
public interface LoginAuth {
    void phoneLoginAuth(String token, String operator);
}
