/*
 * A process-wide singleton that the game drives: init builds the config and the BstProxyManager,
 * and each show call hands a page path to that manager, which draws it over the activity. Page
 * answers come back through WebObject, while the floating button, back key and logout calls act on
 * the same manager directly. init must come first, because only onPause, onResume and onDestroy
 * guard against a missing proxyManager; most other lifecycle hooks only log.
 */
package com.norriria.usrcck;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.norriria.usrcck.model.GameRoleData;
import com.norriria.usrcck.model.OrderInfo;
import com.norriria.usrcck.units.BstConfig;
import com.norriria.usrcck.units.BstLog;
import com.norriria.usrcck.units.GCallback;

import fusion.lm.communal.urlRequest.HttpRequest;
import fusion.lm.communal.utils.various.GsonUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The youwan channel SDK. Its login, recharge and user-centre screens are pages of the channel's
 * server, shown in TempView; the pages answer through WebObject.
 */
public class NorriRiaManager {
    private static final String TAG = "NorriRiaManager";
    /**
     * Created lazily under the class lock by getInstance and never reset, so a second init
     * replaces the fields of the same object.
     */
    private static NorriRiaManager instance;

    private Activity mActivity;
    private GCallback gCallback;
    private BstConfig bstConfig;
    private BstProxyManager proxyManager;
    private View floatView;

    public static synchronized NorriRiaManager getInstance() {
        if (instance == null) {
            instance = new NorriRiaManager();
        }
        return instance;
    }

    /**
     * Reports sdk_init_fail when the channel's domain is not set, else sdk_init_success.
     */
    public void init(Activity activity, GCallback callback) {
        mActivity = activity;
        gCallback = callback;
        bstConfig = new BstConfig(activity);
        proxyManager = new BstProxyManager(activity, callback);
        floatView = null;
        // An empty or missing domain stops init after sdk_init_fail, though the config and proxy
        // manager are already in place by then.
        if (TextUtils.isEmpty(bstConfig.getBstDomain())) {
            BstLog.e(TAG, "youwan_domain is missing from the manifest");
            callback.sdk_init_fail();
            return;
        }
        callback.sdk_init_success();
    }

    public void SdkShowLogin() {
        // Opening login replaces any page already shown.
        proxyManager.showTempView(true, "h5/login.html");
    }

    /**
     * Shows or removes the floating user-centre button; a tap on it opens the user-centre page.
     */
    public void showFloat(boolean show) {
        // Acts only when the request changes the state, so repeated showFloat(true) calls never
        // add a second button.
        if (show && floatView == null) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            // The pressed state is listed before the empty state set because ColorStateList takes
            // the first matching entry and the empty set matches every state; reversed, the button
            // would never darken when pressed.
            shape.setColor(new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {}},
                    new int[]{0xFF1B5E20, 0xFF43A047}));
            TextView button = new TextView(mActivity);
            button.setText("用户");
            button.setTextColor(Color.WHITE);
            button.setGravity(Gravity.CENTER);
            button.setBackground(shape);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The uid is read at tap time, so the page gets whoever is signed in then;
                    // Uri.encode escapes characters such as spaces or & in it.
                    proxyManager.showTempView(true, "h5/user.html?uid=" + Uri.encode(proxyManager.getUid()));
                }
            });
            // 48 dp converted to pixels, e.g. density 2.75 gives (int) 132.0 = 132 px; the cast
            // drops any fraction.
            int size = (int) (48 * mActivity.getResources().getDisplayMetrics().density);
            ((ViewGroup) mActivity.findViewById(android.R.id.content)).addView(button,
                    new FrameLayout.LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
            floatView = button;
        } else if (!show && floatView != null) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
            floatView = null;
        }
    }

    public void SdkLogout() {
        // The uid is cleared before the game is told, so its callback already sees no signed-in
        // player.
        proxyManager.setUid(null);
        gCallback.sdk_logout();
    }

    public void SdkChangeAccount() {
        // Unlike SdkLogout, the game's callback is not called; only the uid and any open page are
        // dropped.
        proxyManager.setUid(null);
        proxyManager.showTempView(false, null);
    }

    /**
     * Posts the role's fields as a form to the channel server, on a worker thread.
     */
    public void SdkUploadGameRoleInfo(GameRoleData roleData) {
        // Plain concatenation, so the domain has to end in "/" for this to give
        // "<domain>/api/role/upload".
        final String url = bstConfig.getBstDomain() + "api/role/upload";
        // The form is built on the calling thread, so later changes to roleData do not reach this
        // upload.
        final Map<String, String> form = form(roleData);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The server's answer is only logged; the game gets no callback for the upload.
                BstLog.i(TAG, "role upload: " + HttpRequest.post(url, form));
            }
        }).start();
    }

    /**
     * Opens the recharge page with the order, the role (when there is one yet), timestamp and
     * sign as its query parameters.
     */
    public void SdkShowRecharge(GameRoleData roleData, OrderInfo orderInfo, String timestamp, String sign) {
        // Order fields come first and role fields after, and the LinkedHashMap keeps that order in
        // the URL; timestamp and sign go last and replace any same-named field.
        Map<String, String> params = form(orderInfo);
        if (roleData != null) {
            params.putAll(form(roleData));
        }
        params.put("timestamp", timestamp);
        params.put("sign", sign);
        // appendQueryParameter encodes each key and value, e.g. goodsName "a b" becomes
        // goodsName=a%20b.
        Uri.Builder url = Uri.parse("h5/pay.html").buildUpon();
        for (Map.Entry<String, String> param : params.entrySet()) {
            url.appendQueryParameter(param.getKey(), param.getValue());
        }
        proxyManager.showTempView(true, url.build().toString());
    }

    /**
     * Closes an open page; with none open, asks the player to confirm leaving the game.
     */
    public void onBackPressed() {
        // The back key first closes an open page and asks about leaving only when none is shown.
        if (proxyManager.isTempViewShown()) {
            proxyManager.showTempView(false, null);
            return;
        }
        // A null negative listener just dismisses the dialog; exit_app is called only from the
        // positive button.
        new AlertDialog.Builder(mActivity)
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        gCallback.exit_app();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public void onPause() {
        // Guarded because the activity can pause before init has created the manager.
        if (proxyManager != null) {
            proxyManager.pauseTempView(true);
        }
    }

    public void onResume() {
        if (proxyManager != null) {
            proxyManager.pauseTempView(false);
        }
    }

    public void onDestroy() {
        if (proxyManager != null) {
            // Removes both the page and the floating button; skipped entirely when init never ran.
            proxyManager.showTempView(false, null);
            showFloat(false);
        }
    }

    /**
     * This and the lifecycle hooks after it only write an info log with their name and, for some,
     * a number.
     */
    public void onAppCreate(Application application) {
        BstLog.i(TAG, "onAppCreate");
    }

    public void onConfigurationChanged(Application application, Configuration newConfig) {
        BstLog.i(TAG, "onConfigurationChanged");
    }

    public void onTerminate(Application application) {
        BstLog.i(TAG, "onTerminate");
    }

    public void onTrimMemory(Application application, int level) {
        BstLog.i(TAG, "onTrimMemory " + level);
    }

    public void onLowMemory(Application application) {
        BstLog.i(TAG, "onLowMemory");
    }

    public void onStart() {
        BstLog.i(TAG, "onStart");
    }

    public void onStop() {
        BstLog.i(TAG, "onStop");
    }

    public void onRestart() {
        BstLog.i(TAG, "onRestart");
    }

    public void onNewIntent(Intent intent) {
        BstLog.i(TAG, "onNewIntent");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        BstLog.i(TAG, "onActivityResult " + requestCode);
    }

    public void onActivityConfigurationChanged(Configuration newConfig) {
        BstLog.i(TAG, "onActivityConfigurationChanged");
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        BstLog.i(TAG, "onRequestPermissionsResult " + requestCode);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        BstLog.i(TAG, "onWindowFocusChanged " + hasFocus);
    }

    /**
     * The object's fields by name, as text; fields that are null are left out.
     */
    private static Map<String, String> form(Object bean) {
        // LinkedHashMap keeps the JSON's field order, which becomes the query order in
        // SdkShowRecharge; getAsString turns numbers into text, so an amount of 100 becomes "100".
        Map<String, String> form = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> field : JsonParser.parseString(GsonUtil.GsonToString(bean))
                .getAsJsonObject().entrySet()) {
            form.put(field.getKey(), field.getValue().getAsString());
        }
        return form;
    }
}
