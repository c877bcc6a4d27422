/*
 * login treats an empty user_id as a failed check; user_id and new_sign go into the game's login
 * JSON.
 */
package fusion.lm.communal.bean;

/**
 * The fusion server's login check: the fusion user id and the sign the game logs in with.
 */
public class ServerLoginResult extends IResponse {
    private String user_id;
    private String new_sign;

    public String getUser_id() {
        return user_id;
    }

    public String getNew_sign() {
        return new_sign;
    }
}
