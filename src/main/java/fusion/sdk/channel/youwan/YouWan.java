/*
 * Bridges the fusion SDK's channel hooks to the NorriRiaManager singleton. initChannel registers
 * one GCallback, whose methods later report init, login, logout, payment and exit results through
 * listeners held in fields. Those fields are filled by the hook that starts each flow:
 * loginChannel sets loginStateListener, payChannel sets mPayListener and exitChannel sets
 * mDialogListener. A callback therefore reaches a listener only after the matching hook has run at
 * least once. submitChannelData turns role data into a GameRoleData kept in mRoleData, which
 * payChannel sends with each recharge, and most Activity lifecycle events are forwarded to
 * matching manager methods.
 */
package fusion.sdk.channel.youwan;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;

import cn.lm.sdk.CallbackResultService;
import cn.lm.sdk.SdkCenterManger;
import cn.lm.sdk.entry.Session;

import com.norriria.usrcck.NorriRiaManager;
import com.norriria.usrcck.model.GameRoleData;
import com.norriria.usrcck.model.OrderInfo;
import com.norriria.usrcck.units.GCallback;
import com.module.utils.CheckVideoCallback;
import com.module.utils.ShowVideoCallback;

import fusion.lm.channel.ChannelCommonCallback;
import fusion.lm.communal.bean.ServerLoginResult;
import fusion.lm.communal.primary.PolymerChannelSdk;
import fusion.lm.communal.primary.listenercallbacks.IverifyListener;
import fusion.lm.communal.primary.listenercallbacks.dialogListener;
import fusion.lm.communal.primary.listenercallbacks.initListener;
import fusion.lm.communal.primary.listenercallbacks.loginStateListener;
import fusion.lm.communal.primary.listenercallbacks.payListener;
import fusion.lm.communal.utils.various.LmGameLogger;
import fusion.lm.communal.utils.various.PermissionHelper;
import fusion.lm.means.callback.ActivityCallback;
import fusion.lm.means.callback.FusionQuestionnaire;
import fusion.lm.means.callback.GallerySubscribeCallback;
import fusion.lm.means.callback.GetLikeCallback;
import fusion.lm.means.callback.ICommonCallBack;
import fusion.lm.means.callback.ShowQuestionCallback;
import fusion.lm.means.callback.ShowVipCallback;
import fusion.lm.means.callback.SubscribeCallback;
import fusion.lm.means.callback.SubscribeHistoryCallback;
import fusion.lm.means.callback.TipsCallback;
import fusion.lm.means.proxy.FusionCommonSdk;
import fusion.lm.means.proxy.FusionPayParams;
import fusion.lm.means.proxy.FusionUserExtraData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Channel adapter that maps PolymerChannelSdk hooks and Activity lifecycle events onto
 * NorriRiaManager.
 */
public class YouWan extends PolymerChannelSdk implements ActivityCallback {
    private String APP_ID;
    private String SIGN_KEY;
    private String PACKET_ID;
    private loginStateListener loginStateListener;

    private String uid;
    private String orderId;
    private dialogListener mDialogListener;
    private payListener mPayListener;

    private GameRoleData mRoleData;
    private FusionUserExtraData mParams;
    private Activity mActivity;

    /**
     * Empty here; the app-level manager setup shown is in ActionApplication.onCreate.
     */
    @Override
    protected void onCreate(Application app) {
    }

    @Override
    protected void initChannel(final Activity mActivity, final initListener initListener) {
        this.mActivity = mActivity;
        LmGameLogger.i("APP_ID:" + APP_ID + ",PACKET_ID:" + PACKET_ID);
        // Every result callback handled in this class arrives through the GCallback registered
        // here, so initChannel has to run before any login, pay or exit result can reach a
        // listener.
        NorriRiaManager.getInstance().init(mActivity, new GCallback() {
            @Override
            public void sdk_init_success() {
                LmGameLogger.i("初始化成功");
                if (initListener!=null) {
                    initListener.initSuc(null);
                }
            }

            @Override
            public void sdk_init_fail() {
                LmGameLogger.i("初始化失败");
                if (initListener!=null) {
                    initListener.initFailed(null);
                }
            }

            @Override
            public void sdk_login_success(String uid) {
                LmGameLogger.i("登录成功");
                // Shows the floating view on a successful login; sdk_login_fail and sdk_logout
                // hide it again.
                NorriRiaManager.getInstance().showFloat(true);
                initListener.processInit();
                YouWan.this.uid = uid;
                // The map captures the uid of this login, and each later login builds a new map.
                final HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("uid", YouWan.this.uid);
                // new Handler() binds to the Looper of the thread delivering this callback, and
                // the report runs 500 ms later. If loginChannel has not stored a listener by then,
                // nothing is reported.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (loginStateListener!=null){
                            loginStateListener.onLoginSuc(hashMap, new IverifyListener() {
                                @Override
                                public Map<String, String> onVerifySuccess(ServerLoginResult serverLoginResult) {
                                    //处理登录结果,放在这个地方执行
                                    String sessionId = serverLoginResult.getUser_id();
                                    // The verified user_id becomes the session id of a fresh
                                    // Session held in the static CallbackResultService.mSession,
                                    // replacing any earlier session.
                                    CallbackResultService.mSession = new Session();
                                    CallbackResultService.mSession.sessionId = sessionId;
                                    return null;
                                }
                            });
                        }
                    }
                },500);
            }

            @Override
            public void sdk_login_fail(int code, String reason) {
                LmGameLogger.i("登录失败");
                NorriRiaManager.getInstance().showFloat(false);
                if (loginStateListener!=null){
                    // The channel's code and reason are joined into one message for the listener.
                    loginStateListener.onLoginFailed("登录失败，code:"+code+",reason:"+reason);
                }
            }

            @Override
            public void sdk_recharge_success(final String orderno) {
                LmGameLogger.i("支付成功,请以服务端通知为准"+orderno);
                if (mPayListener!=null){
                    // The channel order number is appended to the success text passed to the pay
                    // listener.
                    mPayListener.onPaySuc("支付成功,"+orderno);
                }
            }

            @Override
            public void sdk_logout() {
                LmGameLogger.i("退出");
                NorriRiaManager.getInstance().showFloat(false);
                if (loginStateListener!=null){
                    loginStateListener.onLogout(true);
                }
            }

            @Override
            public void exit_app() {
                // The exit is confirmed only if exitChannel has stored a dialog listener
                // beforehand.
                if (mDialogListener != null) {
                    mDialogListener.onConfirmExit();
                }
            }

            @Override
            public void sdk_recharge_fail(int code, String reason) {
                if (mPayListener!=null){
                    // The failure code and reason are joined into one text, in the same format as
                    // the login failure.
                    mPayListener.onPayFail("支付失败,code："+code+",reason:"+reason);
                }
            }

            @Override
            public void show_sdk_webview() {

            }

            @Override
            public void show_sdk_webview_width(int width) {

            }

            @Override
            public void hide_sdk_loginwindow() {

            }

            @Override
            public void close_sdk_rechargewindow() {
                // Closing the recharge window is also reported to the pay listener as a failure,
                // with a fixed reason text.
                if (mPayListener!=null){
                    mPayListener.onPayFail("支付失败,close_sdk_rechargewindow");
                }
            }

            @Override
            public void js_create_order_success_callback(String s) {

            }

            @Override
            public void relogin() {
                // Switches the account on the manager first, then reports onLogout(true) in the
                // same way as sdk_logout.
                NorriRiaManager.getInstance().SdkChangeAccount();
                if (loginStateListener!=null){
                    loginStateListener.onLogout(true);
                }
            }

            @Override
            public void show_float_view(String s) {

            }
        });
    }

    /**
     * Overwritten by each getChannelOrderSpecialParam call and sent as its timestamp entry;
     * payChannel takes its timestamp from the fusion order instead.
     */
    String orderTimestamp = "";

    @Override
    protected Map<String, String> getChannelOrderSpecialParam(FusionPayParams fusionPayParams) {
        orderTimestamp = String.valueOf(System.currentTimeMillis());
        Map<String, String> map = new HashMap<>();
        // amount carries totalPrice unscaled, so 600 stays "600", while payChannel divides by 100
        // for OrderInfo. count is fixed at 100 in both places.
        map.put("amount", String.valueOf(fusionPayParams.getTotalPrice()));
        map.put("count", String.valueOf(100));
        map.put("goodsId", fusionPayParams.getProductId());
        map.put("goodsName", fusionPayParams.getProductName());
        map.put("goodDesc", fusionPayParams.getProductDesc());
        map.put("timestamp", orderTimestamp);
        return map;
    }

    @Override
    protected void loginChannel(final Activity activity, final loginStateListener loginStateListener) {
        // Stored before the login UI opens, because the login callbacks registered in initChannel
        // read this field.
        this.loginStateListener = loginStateListener;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NorriRiaManager.getInstance().SdkShowLogin();
            }
        });
    }

    @Override
    protected void logoutChannel(final Activity activity, boolean clearUserInfo) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // clearUserInfo has no effect here; only the manager's logout is called.
                NorriRiaManager.getInstance().SdkLogout();
            }
        });
    }

    @Override
    protected void submitChannelData(final Activity activity, final FusionUserExtraData data) {
        this.mParams = data;
        final GameRoleData roleData = new GameRoleData();
        roleData.setServerId(data.getServerId());   //设置登录-区服ID
        roleData.setServerName(data.getServerName());    //设置登录-区服名
        roleData.setRoleId(data.getRoleId());            //设置登录-角色ID
        roleData.setRoleName(data.getRoleName());   //设置登录-角色名称
        roleData.setRoleLevel(String.valueOf(data.getRoleLevel()));      //设置登录-角色等级
        // The balance and friend list are fixed values rather than taken from data.
        roleData.setRoleBalance("0");               //设置登录-角色余额
        roleData.setPartyRoleId(data.getPartyId());          //设置登录-联盟ID
        roleData.setRolePower(data.getPower());             //设置登录-联盟角色战力
        roleData.setVipLevel(String.valueOf(data.getVip()));                     //设置登录-VIP等级
        roleData.setRoleGender(data.getRoleGender());      //设置登录-角色性别
        roleData.setPartyName(data.getPartyName());       //设置登录-联盟名称
        roleData.setProfessionId(data.getProfessionId());          //设置登录-游戏角色职业Id,如没有,不填
        roleData.setProfession(data.getProfession());      //设置登录-游戏角色职业名称,如没有,不填
        roleData.setFriendList("[]");           //设置登录-玩家好友列表
        // Only types 2, 3 and 4 set an event name, and 2 and 3 swap codes: 2 becomes "3", 3
        // becomes "2" and 4 stays "4". Any other type leaves the event name unset on this new
        // GameRoleData.
        switch (data.getDataType()) {
            case 4:
                roleData.setEventName("4");  //设置登录-数据类型type 角色信息上传
                break;
            case 3:
                roleData.setEventName("2");  //设置登录-数据类型type 角色升级
                break;
            case 2:
                roleData.setEventName("3");  //设置登录-数据类型type 创建角色
                break;
        }

        // Saved before the upload so payChannel can attach the latest role to recharges; it is
        // replaced on every submit.
        mRoleData = roleData;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NorriRiaManager.getInstance().SdkUploadGameRoleInfo(roleData);
            }
        });
    }

    @Override
    protected void payChannel(final Activity activity, FusionPayParams fusionPayParams, payListener payListener) {
        mPayListener = payListener;
        LmGameLogger.i("payChannel:"+fusionPayParams.toString());
        // Uses the fusion order's id, not getOrderId(), both as the CP order id and in the extras,
        // so getFusionOrder must not return null here.
        orderId = fusionPayParams.getFusionOrder().getOrder_id();
        long moneyNum = fusionPayParams.getTotalPrice();
        // Long division drops the remainder: totalPrice 650 gives amount 6, and 1200 gives 12.
        long amount = moneyNum / 100;
        final OrderInfo orderInfo = new OrderInfo();
        orderInfo.setCpOrderID(orderId);
        orderInfo.setAmount(amount);
        orderInfo.setCount(100);
        orderInfo.setGoodsID(fusionPayParams.getProductId());
        orderInfo.setGoodsName(fusionPayParams.getProductName());
        orderInfo.setGoodsDesc(fusionPayParams.getProductDesc());
        // The extras join the order id and role id with '|', so order "A17" and role "r9" give
        // "A17|r9".
        orderInfo.setExtrasParams(orderId + "|" + fusionPayParams.getRoleId());

        // The timestamp and signature both come from the fusion order, not from orderTimestamp.
        final String timestamp = fusionPayParams.getFusionOrder().getTimestamp();
        final String sign = fusionPayParams.getFusionOrder().getExt_sign();

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // mRoleData holds whatever the last submitChannelData stored, so role data has to
                // be submitted before a recharge for it to be attached.
                NorriRiaManager.getInstance().SdkShowRecharge(mRoleData, orderInfo,timestamp,sign);
            }
        });

    }

    @Override
    public void fusionShowVip(Activity activity, FusionUserExtraData fusionUserExtraData, ShowVipCallback showVipCallback) {
        // Delegates unchanged to SdkCenterManger, including the caller's callback.
        SdkCenterManger.getInstance().fusionShowVip(activity,fusionUserExtraData,showVipCallback);
    }

    @Override
    public void getChannelHwSubscriptionState(String s, ChannelCommonCallback channelCommonCallback) {

    }

    @Override
    public void queryGallerySub(List<String> list, GallerySubscribeCallback gallerySubscribeCallback) {

    }

    /**
     * Returns true and leaves the exit flow to NorriRiaManager.onBackPressed.
     */
    @Override
    protected boolean exitChannel(final Activity activity, dialogListener dialogListener) {
        // Kept so the exit_app callback can confirm the exit.
        mDialogListener = dialogListener;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NorriRiaManager.getInstance().onBackPressed();
            }
        });
        return true;
    }

    @Override
    public void onCreate(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCodes, int resultCodes, Intent data) {
        // Forwards the codes and the Intent without the Activity.
        NorriRiaManager.getInstance().onActivityResult(requestCodes, resultCodes, data);
    }

    @Override
    protected void subscribeChannel(Activity activity, FusionPayParams fusionPayParams, payListener payListener) {
    }

    @Override
    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        // Goes to the manager's Activity-level method, which is separate from the
        // onConfigurationChanged that ActionApplication calls.
        NorriRiaManager.getInstance().onActivityConfigurationChanged(newConfig);
    }


    @Override
    public void onStart(Activity activity) {
        NorriRiaManager.getInstance().onStart();
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onBackPressed(Activity activity) {
    }

    @Override
    protected void showFloatBall(Activity activity) {
    }

    @Override
    protected void hideFloatBall(Activity activity) {
    }

    @Override
    protected void showFlyingBallItem(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
        NorriRiaManager.getInstance().onPause();
    }

    @Override
    public void onResume(Activity activity) {
        NorriRiaManager.getInstance().onResume();
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        NorriRiaManager.getInstance().onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1110 is also handed to PermissionHelper, and every code, 1110 included,
        // still reaches the manager.
        if (requestCode == 1110) {
            PermissionHelper.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        NorriRiaManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onStop(Activity activity) {
        NorriRiaManager.getInstance().onStop();
    }

    @Override
    public void onRestart(Activity activity) {
        NorriRiaManager.getInstance().onRestart();
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        NorriRiaManager.getInstance().onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onDestroy(Activity activity) {
        // The base class handles destruction first, and then the manager does.
        super.onDestroy(activity);
        NorriRiaManager.getInstance().onDestroy();
    }

    @Override
    public void fusionShowVideo(Activity activity, FusionUserExtraData fusionUserExtraData, ShowVideoCallback showVideoCallback) {

    }

    @Override
    public void fusionCheckShowQuestionnaire(Activity activity, FusionUserExtraData fusionUserExtraData, ShowQuestionCallback showQuestionCallback) {

    }

    @Override
    public void fusionQuestionnaire(Activity activity, FusionQuestionnaire fusionQuestionnaire) {

    }

    @Override
    public String fusionChannel(Activity activity) {
        // Returns the name held by FusionCommonSdk rather than the value of this class's
        // getChannelName.
        return FusionCommonSdk.getInstance().getChannelName();
    }

    @Override
    public void fusionCheckVideo(Activity activity, FusionUserExtraData fusionUserExtraData, CheckVideoCallback callback) {

    }

    @Override
    public void fusionCallGetWelfareInfo(Activity activity, String s, ICommonCallBack iCommonCallBack) {

    }

    @Override
    public void fusionCallThirdPartySurvey(Activity activity, String s) {

    }

    @Override
    public void fusionCallThirdPartyKF(Activity activity, String s) {

    }

    @Override
    public void fusionCallGetSurveyForms(Activity activity, String s, FusionQuestionnaire fusionQuestionnaire) {

    }

    @Override
    public void fusionGetLike(Activity activity, FusionUserExtraData fusionUserExtraData, GetLikeCallback getLikeCallback) {
        // Delegates unchanged to SdkCenterManger, as fusionShowVip does.
        SdkCenterManger.getInstance().fusionGetLike(activity,fusionUserExtraData,getLikeCallback);
    }

    @Override
    protected void changeLogo(String s) {

    }

    @Override
    public void subscribeHistoryState(Activity activity, SubscribeHistoryCallback subscribeHistoryCallback) {

    }

    @Override
    public void subscribeState(Activity activity, SubscribeCallback subscribeCallback) {

    }

    @Override
    protected void updateCheckVersion(Activity activity, TipsCallback tipsCallback) {

    }

    @Override
    public Map<String, String> getNewChannelInitSpecialParam() {
        // No channel-specific init parameters are supplied, and callers receive null.
        return null;
    }

    @Override
    public String getChannelVersion() {
        return "4.5.5";
    }

    @Override
    public int getChannelId() {
        return 1139;
    }

    @Override
    public String getChannelName() {
        return "youwan";
    }
}
