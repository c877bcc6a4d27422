/*
 * Callback interface for login success, failure and logout; a successful login carries a verifier
 * for the server's answer.
 */
package fusion.lm.communal.primary.listenercallbacks;

import java.util.Map;

public interface loginStateListener {
    /**
     * @param params the channel's login result, checked by the fusion server
     */
    void onLoginSuc(Map<String, String> params, IverifyListener verifyListener);

    void onLoginFailed(String reason);

    void onLogout(boolean relogin);
}
