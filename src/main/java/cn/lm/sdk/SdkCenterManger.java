/*
 * Channel-side VIP and like entry points that only write the role's id and name to the lm game
 * log, reached through one instance created eagerly.
 */
package cn.lm.sdk;

import android.app.Activity;

import fusion.lm.communal.utils.various.LmGameLogger;
import fusion.lm.means.callback.GetLikeCallback;
import fusion.lm.means.callback.ShowVipCallback;
import fusion.lm.means.proxy.FusionUserExtraData;

/**
 * The lm user centre's entry for the channel. Its VIP and like panels are not part of this
 * program: each call is logged with the role it was made for, and nothing is shown.
 */
public class SdkCenterManger {
    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static final SdkCenterManger instance = new SdkCenterManger();

    public static SdkCenterManger getInstance() {
        return instance;
    }

    /**
     * data must be non-null, since its role id and name are read at once for the log line.
     */
    public void fusionShowVip(Activity activity, FusionUserExtraData data, ShowVipCallback callback) {
        LmGameLogger.i("fusionShowVip roleId:" + data.getRoleId() + ",roleName:" + data.getRoleName());
    }

    public void fusionGetLike(Activity activity, FusionUserExtraData data, GetLikeCallback callback) {
        LmGameLogger.i("fusionGetLike roleId:" + data.getRoleId() + ",roleName:" + data.getRoleName());
    }
}
