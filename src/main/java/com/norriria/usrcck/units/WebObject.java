/*
 * The bridge between the channel pages' JavaScript and BstProxyManager: each exposed method
 * captures its arguments in a Runnable, moves to the UI thread and there updates the uid where
 * needed and calls onPageAnswer, which closes the page and returns the GCallback to call.
 * setgCallback must be called before any page answers, because every Runnable uses proxyManager.
 */
package com.norriria.usrcck.units;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.norriria.usrcck.BstProxyManager;

/**
 * The JavaScript object "android" of the channel's pages. The pages answer through its methods on
 * the WebView's thread; each answer moves to the UI thread, closes the page and reaches the
 * game's GCallback.
 */
public class WebObject {
    private final Activity mActivity;
    private final BstConfig bstConfig;
    /**
     * Not final; set after construction through setgCallback and null until then.
     */
    private BstProxyManager proxyManager;

    public WebObject(Activity activity) {
        mActivity = activity;
        bstConfig = new BstConfig(activity);
    }

    public void setgCallback(BstProxyManager callback) {
        proxyManager = callback;
    }

    public BstConfig getBstConfig() {
        return bstConfig;
    }

    @JavascriptInterface
    public void sdk_login_success(final String uid) {
        // JavascriptInterface calls arrive on a WebView worker thread, and closing the page
        // touches views, so the work is posted to the UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The uid is stored before the page closes and the game is told, so the game's
                // callback can already read it through getUid.
                proxyManager.setUid(uid);
                proxyManager.onPageAnswer().sdk_login_success(uid);
            }
        });
    }

    @JavascriptInterface
    public void sdk_login_fail(final int code, final String msg) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                proxyManager.onPageAnswer().sdk_login_fail(code, msg);
            }
        });
    }

    @JavascriptInterface
    public void sdk_logout() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cleared before the game's sdk_logout, in the same order as login.
                proxyManager.setUid(null);
                proxyManager.onPageAnswer().sdk_logout();
            }
        });
    }

    @JavascriptInterface
    public void relogin() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                proxyManager.onPageAnswer().relogin();
            }
        });
    }

    @JavascriptInterface
    public void sdk_recharge_success(final String orderno) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                proxyManager.onPageAnswer().sdk_recharge_success(orderno);
            }
        });
    }

    @JavascriptInterface
    public void sdk_recharge_fail(final int code, final String msg) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                proxyManager.onPageAnswer().sdk_recharge_fail(code, msg);
            }
        });
    }

    @JavascriptInterface
    public void close_sdk_rechargewindow() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                proxyManager.onPageAnswer().close_sdk_rechargewindow();
            }
        });
    }

    /**
     * The recharge page's cancel button, wired by TempView once the page has loaded.
     */
    @JavascriptInterface
    public void onCancelPayment() {
        // Reuses the close path, so a cancel reaches the game as close_sdk_rechargewindow, not as
        // a recharge failure.
        close_sdk_rechargewindow();
    }
}
