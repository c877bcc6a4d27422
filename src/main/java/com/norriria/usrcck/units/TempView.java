/*
 * Shows a web page in a centered box on a full-screen overlay and sends taps on chat and contact
 * links out to other apps. It also lets the page call into the app through a JavaScript bridge
 * named "android", backed by a WebObject. loadUrl does all the work: it builds and configures the
 * web view, installs a client that intercepts navigations and resource loads, sizes the box, hides
 * the system bars and action bar, then adds the web view. A tap on the overlay outside the web
 * view asks the callback to close it with showTempView(false, null). Links on work.weixin.qq.com
 * go to TempWebviewUtil, which loads them in a hidden helper view inside this layout.
 */
package com.norriria.usrcck.units;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.norriria.usrcck.BstProxyManager;
import com.norriria.usrcck.type.Orientation;
import com.norriria.usrcck.util.TempWebviewUtil;

@SuppressLint("ViewConstructor")
public class TempView extends RelativeLayout {
    private CorWebView webView;
    /**
     * Registered as "android" in the page, so the script injected after each page load can call
     * onCancelPayment on it.
     */
    private WebObject webObject;
    private Activity mActivity;
    /**
     * Holds the URL exactly as passed in; the domain-prefixed form built later lives only in the
     * local parameter.
     */
    private String url;

    public TempView(Context context) {
        super(context);
    }

    @SuppressLint({"SetJavaScriptEnabled", "InvalidWakeLockTag"})
    public void loadUrl(final Activity activity, final BstProxyManager callback, String url) {
        this.url = url;
        mActivity = activity;
        webView = new CorWebView(activity);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.canGoBack();
        webView.canGoForward();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                BstLog.e("Temp", "shouldOverrideUrlLoading url:" + url);
                if (url == null) {
                    return false;
                }
                if (url.toLowerCase().startsWith("wechat://")) {
                    try {
                        String num = url.replaceFirst("wechat://", "");
                        ClipboardUtils.copyToClipboard(activity, num);
                        Toast.makeText(activity, "微信号已复制，请添加客服好友", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(cmp);
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(activity, "请检查是否已经安装微信", Toast.LENGTH_LONG).show();
                    }
                    return true;
                }
                if (url.startsWith("http://wpa.qq.com/msgrd")) {
                    try {
                        String num = url.replace("http://wpa.qq.com/msgrd?v=3&uin=", "");
                        num = num.replaceAll("&site=qq&menu=yes", "");
                        String mqqUrl = "mqqwpa://im/chat?chat_type=wpa&uin=" + num;
                        Intent mAndroidIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mqqUrl));
                        mAndroidIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(mAndroidIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(activity, "请检查是否已经安装QQ", Toast.LENGTH_LONG).show();
                    }
                    return true;
                }
                // This customer-service scheme link is not launched here; the web view steps back
                // to the previous page instead.
                if (url.startsWith("weixin://biz/ww/kefu/https://work.weixin.qq.com/kfid/")) {
                    webView.goBack();
                } else if (url.startsWith("https://work.weixin.qq.com")) {
                    try {
                        // The cast holds once loadUrl has added the web view to this layout, so
                        // the helper view is attached to this overlay.
                        TempWebviewUtil.jumpWebview(activity, (ViewGroup) webView.getParent(), url);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                } else {
                    // Every other URL, ordinary http pages included, loads in this same web view.
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                webView.evaluateJavascript("javascript:(function() {document.getElementById('cancel-payment-button').onclick = function() {    window.onCancelPayment();};})();",
                        null);

                webView.evaluateJavascript("javascript:window.onCancelPayment = function() {    android.onCancelPayment();}",
                        null);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The default implementation forwards to the string-based overload above, so both
                // hooks share one set of routing rules.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                if (url.indexOf("/payment/index.apsx") > -1) {
                    BstLog.i("pay_url", url);
                }
                if (url.startsWith("http://wpa.qq.com/msgrd")) {
                    try {
                        String num = url.replace("http://wpa.qq.com/msgrd?v=3&uin=", "");
                        num = num.replaceAll("&site=qq&menu=yes", "");
                        String mqqUrl = "mqqwpa://im/chat?chat_type=wpa&uin=" + num;
                        Intent mAndroidIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mqqUrl));
                        mAndroidIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(mAndroidIntent);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(activity, "请检查是否已经安装QQ", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                try {
                    if (url.toLowerCase().startsWith("wechat:")) {
                        url = url.replaceFirst("WeChat://", "");
                        url = url.replaceFirst("wechat://", "");
                        ClipboardUtils.copyToClipboard(activity, url);

                        Toast.makeText(activity, "微信号已复制，请添加客服好友", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(cmp);
                        activity.startActivity(intent);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(activity, "请检查是否已经安装微信", Toast.LENGTH_LONG).show();
                    return;
                }
                if (url.startsWith("https://work.weixin.qq.com/kfid/")) {
                    url = url.replaceFirst("weixin://biz/ww/kefu/", "");
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // An activity is started only if one resolves the intent. Either way the
                    // method returns without calling super.
                    if (intent.resolveActivity(activity.getPackageManager()) != null) {
                        activity.startActivity(intent);
                    }
                    return;
                }
                try {
                    // These schemes are parsed as intent URIs and launched with BROWSABLE added
                    // and any explicit component cleared, so only apps that accept browsable links
                    // can receive them. Parse or launch failures are only logged, and super still
                    // runs.
                    if (url.startsWith("weixin://") || url.startsWith("alipays://") || url.startsWith("mailto://") || url.startsWith("tel://")) {
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory("android.intent.category.BROWSABLE");
                        intent.setComponent(null);
                        activity.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.onLoadResource(view, url);
            }
        });
        // The bridge shares the close callback, and its config supplies the domain that is put in
        // front of relative URLs below.
        webObject = new WebObject(activity);
        webObject.setgCallback(callback);
        webView.addJavascriptInterface(webObject, "android");
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Window window = activity.getWindow();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Hides only the navigation bar for now; after the load starts, the flags are replaced to
        // hide the status bar as well.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setForegroundGravity(Gravity.CENTER);
        webView.requestFocus();
        RelativeLayout.LayoutParams webViewParams;
        // For 1080 px in portrait: width = 1080/10*9 = 972 and height = 972*5/4 = 1215. Landscape
        // takes heightPixels the same way and swaps the sides, giving 1215 by 972. The division
        // truncates first, so 1085 px also gives 972.
        if (BstConfig.getIsLandscape(activity) == Orientation.Landscape) {
            int width = outMetrics.heightPixels / 10 * 9;
            webViewParams = new LayoutParams(width * 5 / 4, width);
        } else {
            int width = outMetrics.widthPixels / 10 * 9;
            webViewParams = new LayoutParams(width, width * 5 / 4);
        }
        webViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        webView.setLayoutParams(webViewParams);
        String domin = webObject.getBstConfig().getBstDomain();
        if (!url.toLowerCase().contains("http://") && !url.toLowerCase().contains("https://")) {
            url = domin + url;
        }
        BstLog.i("NoticeView", "url: " + url);
        webView.loadUrl(url);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);//隐藏导航栏
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // The overlay fills its parent, so taps outside the centered web view reach this layout's
        // click listener, which closes it.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.showTempView(false, null);
            }
        });
        webView.setBackgroundColor(Color.WHITE);
        // Added last, after its layout params are set, so it sits centered over the full-screen
        // overlay.
        addView(webView);
    }
}
