/*
 * The game implements this; NorriRiaManager calls the init results, sdk_logout and exit_app, while
 * WebObject forwards the pages' login, recharge, logout, relogin and close answers.
 */
package com.norriria.usrcck.units;

/**
 * The game's side of the channel SDK: it hears the results of init, login, recharge and logout,
 * and the answers of the channel's pages. Every call arrives on the main thread.
 */
public interface GCallback {
    void sdk_init_success();

    void sdk_init_fail();

    /**
     * WebObject stores the uid in BstProxyManager before calling this.
     */
    void sdk_login_success(String uid);

    void sdk_login_fail(int code, String msg);

    void sdk_recharge_success(String orderno);

    void sdk_logout();

    /**
     * The player confirmed leaving the game.
     */
    void exit_app();

    void sdk_recharge_fail(int code, String msg);

    void show_sdk_webview();

    void show_sdk_webview_width(int width);

    void hide_sdk_loginwindow();

    void close_sdk_rechargewindow();

    void js_create_order_success_callback(String order);

    /**
     * The player asked to sign in with another account.
     */
    void relogin();

    void show_float_view(String s);
}
