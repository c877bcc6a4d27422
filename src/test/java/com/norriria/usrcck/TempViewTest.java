/*
 * Checks the overlay that BstProxyManager.showTempView adds to the content frame. show() returns
 * the newest child, a TempView whose WebView sits at index 0. The tests then read that WebView's
 * loaded URL and drive its WebViewClient the way the page's links would.
 */
package com.norriria.usrcck;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norriria.usrcck.units.TempView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TempViewTest {
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final BstProxyManager manager = new BstProxyManager(activity, null);

    private TempView show(String url) {
        manager.showTempView(true, url);
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (TempView) content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void relativeUrlGetsTheChannelDomainAndATapOutsideCloses() {
        TempView view = show("h5/a.html");
        // A relative path gets the channel domain in front of it.
        assertEquals("https://h5.youwan-sdk.example/h5/a.html", shadowOf((WebView) view.getChildAt(0)).getLastLoadedUrl());
        // The TempView itself is the backdrop around the page, so clicking it stands for a tap
        // outside; that detaches it and clears the shown flag.
        view.performClick();
        assertNull(view.getParent());
        assertFalse(manager.isTempViewShown());
        // A full URL is loaded unchanged.
        assertEquals("http://x.example/b", shadowOf((WebView) show("http://x.example/b").getChildAt(0)).getLastLoadedUrl());
    }

    @Test
    public void pageLinksOpenWeChatQqAndAHiddenWebView() {
        TempView view = show("h5/user.html");
        WebView page = (WebView) view.getChildAt(0);
        WebViewClient client = shadowOf(page).getWebViewClient();

        assertTrue(client.shouldOverrideUrlLoading(page, "wechat://kf01"));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("kf01", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("com.tencent.mm", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());

        // A QQ web-chat link is rewritten to the mqqwpa scheme, keeping the uin (123) from the
        // query.
        assertTrue(client.shouldOverrideUrlLoading(page, "http://wpa.qq.com/msgrd?v=3&uin=123&site=qq&menu=yes"));
        Intent qq = shadowOf(activity).getNextStartedActivity();
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=123", qq.getDataString());

        // The work link opens in a second, 2-pixel-wide WebView added at index 1, not in the
        // visible page.
        client.shouldOverrideUrlLoading(page, "https://work.weixin.qq.com/kf");
        WebView hidden = (WebView) view.getChildAt(1);
        assertEquals(2, hidden.getLayoutParams().width);
        assertEquals("https://work.weixin.qq.com/kf", shadowOf(hidden).getLastLoadedUrl());
    }
}
