/*
 * Shows a single web page whose URL arrives as the "url" extra, in a WebView from a layout named
 * "activity_webview". Layout and view ids are looked up by name at runtime with getIdentifier, and
 * the close button finishes the activity. onCreate fixes the order: read the URL, then set up the
 * WebView, then load the page.
 */
package com.garrelio.ynjg;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

public class WebviewActivity extends Activity {

    private WebView mWebView;
    private String mHomeUrl = "http://192.168.31.14/read.html";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getIdentifier returns 0 when no resource has that name, so this layout and the "webview"
        // and "closeBtn" ids must exist in the app's resources.
        setContentView(getResources().getIdentifier("activity_webview", "layout", getPackageName()));
        Bundle bundle = this.getIntent().getExtras();//接收url值
        // The extra sent by jumpWebView replaces the default URL before loadWebUrl uses it.
        mHomeUrl = bundle.getSerializable("url").toString();
        Log.e("mHomeUrl","this.mHomeUrl: ");
        initWebView();
        loadWebUrl();
        TextView closeBtn = findViewById(getResources().getIdentifier("closeBtn", "id", getPackageName()));
        //添加监听事件
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e( "closeWebView","closeView: ");
                finish();//关闭界面
            }
        });
    }



    public void closeView() {
    }

    public void loadWebUrl() {
        mWebView.loadUrl(mHomeUrl);
    }

    public void initWebView() {
        // initWebView must run before loadWebUrl, since loadWebUrl uses the mWebView this assigns.
        mWebView = findViewById(getResources().getIdentifier("webview", "id", getPackageName()));

        WebSettings webSettings = mWebView.getSettings();
        // JavaScript, file access and pinch-zoom controls are turned on for every page shown here.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView, and returning true stops the system
                // from opening another app for it.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // WebView progress runs 0 to 100, while the window progress scale runs to 10000,
                // so 50 becomes 5000.
                getWindow().setFeatureInt(Window.FEATURE_PROGRESS, newProgress * 100);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Each page's title becomes the activity title.
                setTitle(title);
                super.onReceivedTitle(view, title);
            }
        });

    }
}
