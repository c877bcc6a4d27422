/*
 * Receives each SDK outcome as a string payload. Each operation has separate success and failure
 * methods, and one generic method carries a numeric code with a message.
 */
package fusion.lm.means.callback;

/**
 * The game's listener for every SDK result. Each method is called on the main thread.
 */
public interface FusionsdkListener {
    void initSuc(String params);

    void initFailed(String errMsg);

    void onLoginSuc(String loginJSONString);

    void onLoginFailed(String msg);

    void onLogout(boolean relogin);

    void onPaySuc(String msg);

    void onPayFail(String msg);

    void onExit();

    void onResult(int code, String msg);
}
