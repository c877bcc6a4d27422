/*
 * Only the context constructor exists, so the view can be built in code but not inflated from XML.
 */
package com.norriria.usrcck.units;

import android.content.Context;
import android.webkit.WebView;

/**
 * The WebView that shows the channel's pages in TempView.
 */
public class CorWebView extends WebView {
    public CorWebView(Context context) {
        super(context);
    }
}
