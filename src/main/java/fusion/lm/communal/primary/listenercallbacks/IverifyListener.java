/*
 * Callback passed along with a login result; its implementation turns the server's verified login
 * into a string map.
 */
package fusion.lm.communal.primary.listenercallbacks;

import fusion.lm.communal.bean.ServerLoginResult;

import java.util.Map;

public interface IverifyListener {
    Map<String, String> onVerifySuccess(ServerLoginResult serverLoginResult);
}
