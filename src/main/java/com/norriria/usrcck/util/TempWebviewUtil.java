/*
 * Opens a URL in a throwaway 2×2-pixel web view attached to the given container, where the page
 * can redirect out of sight until it reaches an app link. Its client checks each navigation.
 * Chat-app schemes and web chat links become intents that are launched, and then the helper view
 * removes itself from the container. Any other URL keeps loading in the same helper view. Call it
 * on the UI thread with a container that can take a child view.
 */
package com.norriria.usrcck.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.norriria.usrcck.units.BstLog;
import com.norriria.usrcck.units.ClipboardUtils;

public class TempWebviewUtil {
    /**
     * Each call adds a new helper view. It is removed only when a navigation takes one of the
     * app-link branches, so a page that never redirects to one stays attached.
     */
    public static void jumpWebview(final Context context, final ViewGroup viewGroup, String url) {
        final WebView webView = new WebView(context);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                BstLog.e("LoginView", "shouldOverrideUrlLoading url:" + url);
                if (url == null) {
                    viewGroup.removeView(webView);
                    return false;
                } else if (url.toLowerCase().startsWith("wechat://")) {
                    try {
                        String num = url.replaceFirst("wechat://", "");
                        ClipboardUtils.copyToClipboard(context, num);
                        Toast.makeText(context, "微信号已复制，请添加客服好友", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(cmp);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context, "请检查是否已经安装微信", Toast.LENGTH_LONG).show();
                    }
                    viewGroup.removeView(webView);
                    return true;
                } else if (url.startsWith("http://wpa.qq.com/msgrd")) {
                    try {
                        String num = url.replace("http://wpa.qq.com/msgrd?v=3&uin=", "");
                        num = num.replaceAll("&site=qq&menu=yes", "");
                        String mqqUrl = "mqqwpa://im/chat?chat_type=wpa&uin=" + num;
                        Intent mAndroidIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mqqUrl));
                        mAndroidIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(mAndroidIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context, "请检查是否已经安装QQ", Toast.LENGTH_LONG).show();
                    }
                    viewGroup.removeView(webView);
                    return true;
                } else if (url.startsWith("weixin://biz/ww/")) {
                    try {
                        // Parsed as an intent URI, with BROWSABLE added and the explicit component
                        // dropped, so only apps that accept browsable links can receive it. The
                        // helper view is removed whether the launch succeeds or fails.
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory("android.intent.category.BROWSABLE");
                        intent.setComponent(null);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context, "请检查是否已经安装微信", Toast.LENGTH_LONG).show();
                        viewGroup.removeView(webView);
                        return true;
                    }
                    viewGroup.removeView(webView);
                    return true;
                } else {
                    // Ordinary pages keep loading in the hidden view, and returning true stops the
                    // platform from navigating by itself.
                    view.loadUrl(url);
                }
                return true;
            }
        });
        // Attached at 2 by 2 pixels, so it stays effectively invisible while its page loads inside
        // the container.
        viewGroup.addView(webView, new ViewGroup.LayoutParams(2, 2));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setPluginState(WebSettings.PluginState.OFF);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Fixing text zoom at 100 ignores the system font scale, so the page lays out the same
        // whatever the user's font setting, together with the wide viewport and overview mode
        // above.
        settings.setTextZoom(100);
        settings.setDomStorageEnabled(true);
        webView.loadUrl(url);
    }
}
