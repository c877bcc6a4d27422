/*
 * A template for channel adapters: the public entry points do the fusion server's part on a new
 * worker thread, then call the subclass's protected hooks on the main thread, and every outcome
 * reaches the game's FusionsdkListener through MainThreadListener. init must run first, because it
 * creates that listener wrapper; login, pay and submitData all report through it. Server answers
 * are judged by succeeded and explained by reason, and each network call gets its own thread, so
 * concurrent calls finish in any order.
 */
package fusion.lm.communal.primary;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.module.utils.CheckVideoCallback;
import com.module.utils.ShowVideoCallback;

import fusion.lm.channel.ChannelCommonCallback;
import fusion.lm.communal.bean.BaseResultInfo;
import fusion.lm.communal.bean.IOrder;
import fusion.lm.communal.bean.IResponse;
import fusion.lm.communal.bean.ServerLoginResult;
import fusion.lm.communal.primary.listenercallbacks.IverifyListener;
import fusion.lm.communal.primary.listenercallbacks.dialogListener;
import fusion.lm.communal.primary.listenercallbacks.initListener;
import fusion.lm.communal.primary.listenercallbacks.loginStateListener;
import fusion.lm.communal.primary.listenercallbacks.payListener;
import fusion.lm.communal.urlRequest.PolymerApiUtil;
import fusion.lm.communal.urlRequest.PolymerUrls;
import fusion.lm.communal.utils.various.GsonUtil;
import fusion.lm.communal.utils.various.LmGameLogger;
import fusion.lm.means.callback.FusionQuestionnaire;
import fusion.lm.means.callback.FusionsdkListener;
import fusion.lm.means.callback.GallerySubscribeCallback;
import fusion.lm.means.callback.GetLikeCallback;
import fusion.lm.means.callback.ICommonCallBack;
import fusion.lm.means.callback.ShowQuestionCallback;
import fusion.lm.means.callback.ShowVipCallback;
import fusion.lm.means.callback.SubscribeCallback;
import fusion.lm.means.callback.SubscribeHistoryCallback;
import fusion.lm.means.callback.TipsCallback;
import fusion.lm.means.module.CommonInterface;
import fusion.lm.means.proxy.FusionPayParams;
import fusion.lm.means.proxy.FusionUserExtraData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A channel adapter. The public entry points talk to the fusion server and then hand each step to
 * the channel's protected hooks; every result reaches the game's listener on the main thread.
 */
public abstract class PolymerChannelSdk implements CommonInterface {
    /**
     * Bound to the main looper when the object is built, so runOnMain can post to it from any
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set in init to a MainThreadListener wrapping the game's listener; null before init, so the
     * other entry points need init to have run.
     */
    private FusionsdkListener sdkListener;
    /**
     * Reset by each init; lets only the first channel success of that init reach the game, whether
     * it comes from initSuc or processInit.
     */
    private boolean initReported;

    protected abstract void onCreate(Application app);

    /**
     * Called on the main thread after the server init succeeded and PolymerUrls got the payload.
     */
    protected abstract void initChannel(Activity activity, initListener initListener);

    /**
     * May return null; its entries are merged last into the order form and win over same-named
     * fields.
     */
    protected abstract Map<String, String> getChannelOrderSpecialParam(FusionPayParams fusionPayParams);

    /**
     * Called on the caller's thread; a success has to supply the params for the server's login
     * check.
     */
    protected abstract void loginChannel(Activity activity, loginStateListener loginStateListener);

    protected abstract void logoutChannel(Activity activity, boolean clearUserInfo);

    protected abstract void submitChannelData(Activity activity, FusionUserExtraData data);

    /**
     * Called on the main thread once the fusion order exists, with the order already stored in the
     * params.
     */
    protected abstract void payChannel(Activity activity, FusionPayParams fusionPayParams, payListener payListener);

    protected abstract void subscribeChannel(Activity activity, FusionPayParams fusionPayParams, payListener payListener);

    /**
     * @return false when the channel has no exit flow of its own, so the SDK asks the player
     */
    protected abstract boolean exitChannel(Activity activity, dialogListener dialogListener);

    protected abstract void showFloatBall(Activity activity);

    protected abstract void hideFloatBall(Activity activity);

    protected abstract void showFlyingBallItem(Activity activity);

    protected abstract void changeLogo(String s);

    protected abstract void updateCheckVersion(Activity activity, TipsCallback tipsCallback);

    public abstract void fusionShowVip(Activity activity, FusionUserExtraData data, ShowVipCallback callback);

    public abstract void fusionGetLike(Activity activity, FusionUserExtraData data, GetLikeCallback callback);

    public abstract void fusionShowVideo(Activity activity, FusionUserExtraData data, ShowVideoCallback callback);

    public abstract void fusionCheckVideo(Activity activity, FusionUserExtraData data, CheckVideoCallback callback);

    public abstract void fusionCheckShowQuestionnaire(Activity activity, FusionUserExtraData data, ShowQuestionCallback callback);

    public abstract void fusionQuestionnaire(Activity activity, FusionQuestionnaire fusionQuestionnaire);

    public abstract String fusionChannel(Activity activity);

    public abstract void fusionCallGetWelfareInfo(Activity activity, String s, ICommonCallBack callBack);

    public abstract void fusionCallThirdPartySurvey(Activity activity, String s);

    public abstract void fusionCallThirdPartyKF(Activity activity, String s);

    public abstract void fusionCallGetSurveyForms(Activity activity, String s, FusionQuestionnaire fusionQuestionnaire);

    public abstract void getChannelHwSubscriptionState(String s, ChannelCommonCallback callback);

    public abstract void queryGallerySub(List<String> list, GallerySubscribeCallback callback);

    public abstract void subscribeHistoryState(Activity activity, SubscribeHistoryCallback callback);

    public abstract void subscribeState(Activity activity, SubscribeCallback callback);

    /**
     * Called on the worker thread in init, and its map is the init request's form.
     */
    public abstract Map<String, String> getNewChannelInitSpecialParam();

    public abstract int getChannelId();

    /**
     * Only writes the activity to the log; no channel hook is called here.
     */
    public void onDestroy(Activity activity) {
        LmGameLogger.i("onDestroy " + activity);
    }

    /**
     * Forwards to the channel's onCreate with the same application.
     */
    public void applicationCreate(Application app) {
        onCreate(app);
    }

    /**
     * Fusion init on the server, then the channel's own init.
     */
    public void init(final Activity activity, FusionsdkListener listener) {
        // The wrapper is made before any request, so that even a failure reported from the worker
        // thread reaches the game on the main thread.
        sdkListener = new MainThreadListener(listener);
        initReported = false;
        // Built before PolymerUrls.init runs, so this URL comes from PolymerUrls as it stands
        // before any fusion init.
        final String url = PolymerUrls.getInstance().getUrl(PolymerUrls.TYPE_RHA, "sdk", "init");
        work(new Runnable() {
            @Override
            public void run() {
                final IResponse result = PolymerApiUtil.postNafCommonApi(PolymerChannelSdk.this, url,
                        getNewChannelInitSpecialParam(), IResponse.class);
                // A success code without data still counts as failure, since the next step needs
                // the payload's d.
                if (!succeeded(result) || result.getData() == null) {
                    sdkListener.initFailed("fusion init failed: " + reason(result));
                    return;
                }
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread, and the payload reaches PolymerUrls before the
                        // channel's init is started.
                        PolymerUrls.getInstance().init(result.getData().getD());
                        initChannel(activity, new initListener() {
                            @Override
                            public void initSuc(String params) {
                                // Example: a channel calling processInit and then initSuc("x")
                                // reports once, with null; the second call is dropped.
                                if (!initReported) {
                                    initReported = true;
                                    sdkListener.initSuc(params);
                                }
                            }

                            @Override
                            public void initFailed(String reason) {
                                // A null reason becomes a fixed message; failures are not gated by
                                // initReported, so each one is passed on.
                                sdkListener.initFailed(reason == null ? "channel init failed" : reason);
                            }

                            @Override
                            public void processInit() {
                                // Counts as a success with no params.
                                initSuc(null);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * The channel's login, then the fusion server's check of the channel's result.
     */
    public void login(Activity activity) {
        loginChannel(activity, new loginStateListener() {
            @Override
            public void onLoginSuc(final Map<String, String> params, final IverifyListener verifyListener) {
                // Built when the channel reports success, not when login starts.
                final String url = PolymerUrls.getInstance().getUrl(PolymerUrls.TYPE_RHA, "user", "login_check");
                work(new Runnable() {
                    @Override
                    public void run() {
                        final ServerLoginResult result = PolymerApiUtil.postNafCommonApi(PolymerChannelSdk.this,
                                url, params, ServerLoginResult.class);
                        // A success code is not enough: an empty user_id also fails the check.
                        if (!succeeded(result) || TextUtils.isEmpty(result.getUser_id())) {
                            sdkListener.onLoginFailed("login check failed: " + reason(result));
                            return;
                        }
                        runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                // Example: user_id 42 and new_sign s give
                                // {"user_id":"42","new_sign":"s"} plus any channel extras; HashMap
                                // fixes no key order.
                                Map<String, String> login = new HashMap<>();
                                login.put("user_id", result.getUser_id());
                                login.put("new_sign", result.getNew_sign());
                                // The channel's verify step runs on the main thread with the
                                // server's result; its extras are added after the two server
                                // fields, so an extra named user_id or new_sign replaces them.
                                Map<String, String> extra = verifyListener.onVerifySuccess(result);
                                if (extra != null) {
                                    login.putAll(extra);
                                }
                                sdkListener.onLoginSuc(GsonUtil.GsonToString(login));
                            }
                        });
                    }
                });
            }

            @Override
            public void onLoginFailed(String reason) {
                // Channel failures and logouts skip the server and go straight to the game.
                sdkListener.onLoginFailed(reason);
            }

            @Override
            public void onLogout(boolean relogin) {
                sdkListener.onLogout(relogin);
            }
        });
    }

    public void logout(Activity activity, boolean clearUserInfo) {
        // Only the channel's hook runs; the fusion server is not called on logout.
        logoutChannel(activity, clearUserInfo);
    }

    /**
     * The role goes to the channel and, as a role report, to the fusion log server.
     */
    public void submitData(Activity activity, final FusionUserExtraData data) {
        // The channel gets the role at once on the caller's thread; the server report follows on a
        // worker thread and does not wait for the channel.
        submitChannelData(activity, data);
        final String url = PolymerUrls.getInstance().getUrl(PolymerUrls.TYPE_PFL, "role/report");
        work(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<>();
                // Example: a data type of 2 is sent as data_type=2, and role_info carries the
                // whole FusionUserExtraData as JSON.
                map.put("data_type", String.valueOf(data.getDataType()));
                map.put("role_info", GsonUtil.GsonToString(data));
                BaseResultInfo result = GsonUtil.GsonToBean(PolymerApiUtil.postNafDataApi(PolymerChannelSdk.this, url, map),
                        BaseResultInfo.class);
                // A missing or unparsable answer becomes code -1; the game gets onResult either
                // way.
                if (result == null) {
                    sdkListener.onResult(-1, "role report: no answer");
                } else {
                    sdkListener.onResult(result.getCode(), result.getMsg());
                }
            }
        });
    }

    /**
     * Checks the params, creates the fusion order, then opens the channel's payment.
     */
    public void pay(final Activity activity, final FusionPayParams params) {
        // Invalid params fail at once, before any request, and the message includes the params'
        // toString.
        if (!params.verify()) {
            sdkListener.onPayFail("pay params invalid: " + params);
            return;
        }
        final String url = PolymerUrls.getInstance().getUrl(PolymerUrls.TYPE_RHA, "pay", "order");
        // Filled on the caller's thread, so later changes to params do not reach the order
        // request; numbers become text through String.valueOf, e.g. a buy count of 3 becomes "3".
        final Map<String, String> map = new HashMap<>();
        map.put("order_id", params.getOrderId());
        map.put("product_id", params.getProductId());
        map.put("product_name", params.getProductName());
        map.put("product_desc", params.getProductDesc());
        map.put("total_price", String.valueOf(params.getTotalPrice()));
        map.put("per_price", String.valueOf(params.getPer_price()));
        map.put("buy_num", String.valueOf(params.getBuyNum()));
        map.put("ratio", String.valueOf(params.getRatio()));
        map.put("server_id", params.getServerId());
        map.put("server_name", params.getServerName());
        map.put("role_id", params.getRoleId());
        map.put("role_name", params.getRoleName());
        map.put("role_level", String.valueOf(params.getRoleLevel()));
        map.put("vip", params.getVip());
        map.put("extension", params.getExtension());
        map.put("callback_url", params.getCallBackUrl());
        Map<String, String> special = getChannelOrderSpecialParam(params);
        if (special != null) {
            map.putAll(special);
        }
        work(new Runnable() {
            @Override
            public void run() {
                final IOrder order = PolymerApiUtil.postNafCommonApi(PolymerChannelSdk.this, url, map, IOrder.class);
                // Both a success code and a non-empty order_id are needed before the channel's
                // payment starts.
                if (!succeeded(order) || TextUtils.isEmpty(order.getOrder_id())) {
                    sdkListener.onPayFail("order failed: " + reason(order));
                    return;
                }
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // The order is stored in params first, so payChannel and the channel's
                        // code can read the fusion order from them.
                        params.setNafOrder(order);
                        payChannel(activity, params, new payListener() {
                            @Override
                            public void onPaySuc(String msg) {
                                // Pay results come from the channel alone; no further server call
                                // is made here.
                                sdkListener.onPaySuc(msg);
                            }

                            @Override
                            public void onPayFail(String msg) {
                                sdkListener.onPayFail(msg);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * The channel's exit flow, or the SDK's own confirmation where the channel has none.
     */
    public void exit(Activity activity) {
        // Both exit paths, the channel's own confirmation and the SDK dialog, end in the same
        // onExit.
        dialogListener confirmed = new dialogListener() {
            @Override
            public void onConfirmExit() {
                sdkListener.onExit();
            }
        };
        // exitChannel runs first; the SDK dialog appears only when it returns false.
        if (!exitChannel(activity, confirmed)) {
            new AlertDialog.Builder(activity)
                    .setMessage("确定要退出游戏吗？")
                    .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sdkListener.onExit();
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }
    }

    /**
     * A null answer or any code other than SUCESS_CODE is a failure.
     */
    private static boolean succeeded(IResponse result) {
        return result != null && result.getCode() == PolymerApiUtil.SUCESS_CODE;
    }

    /**
     * Example: code 2 with msg "bad sign" gives "code 2, bad sign"; a null msg gives the no-answer
     * text even when a code came back.
     */
    private static String reason(IResponse result) {
        if (result == null || result.getMsg() == null) {
            return "no answer from the server";
        }
        return "code " + result.getCode() + ", " + result.getMsg();
    }

    /**
     * Hands each result to the game's listener on the main thread.
     */
    private class MainThreadListener implements FusionsdkListener {
        /**
         * The game's own listener; each method of the wrapper passes the matching call to it
         * through runOnMain, so a call already on the main thread runs at once and keeps its
         * order.
         */
        private final FusionsdkListener listener;

        MainThreadListener(FusionsdkListener listener) {
            this.listener = listener;
        }

        @Override
        public void initSuc(final String params) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    listener.initSuc(params);
                }
            });
        }

        @Override
        public void initFailed(final String errMsg) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    listener.initFailed(errMsg);
                }
            });
        }

        @Override
        public void onLoginSuc(final String loginJSONString) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    listener.onLoginSuc(loginJSONString);
                }
            });
        }

        @Override
        public void onLoginFailed(final String msg) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    listener.onLoginFailed(msg);
                }
            });
        }

        @Override
        public void onLogout(final boolean relogin) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    listener.onLogout(relogin);
                }
            });
        }

        @Override
        public void onPaySuc(final String msg) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    listener.onPaySuc(msg);
                }
            });
        }

        @Override
        public void onPayFail(final String msg) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    listener.onPayFail(msg);
                }
            });
        }

        @Override
        public void onExit() {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    listener.onExit();
                }
            });
        }

        @Override
        public void onResult(final int code, final String msg) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(code, msg);
                }
            });
        }
    }

    private void work(Runnable task) {
        // A new thread for each task, with no pool or queue, so two requests run side by side and
        // their answers can arrive in either order.
        new Thread(task, "fusion-sdk").start();
    }

    private void runOnMain(Runnable task) {
        // On the main thread the task runs inline, so a hook called from there sees its result
        // before returning; from any other thread it is posted and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }
}
