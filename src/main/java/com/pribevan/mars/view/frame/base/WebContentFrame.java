package com.pribevan.mars.view.frame.base;

import android.webkit.WebView;

import com.pribevan.mars.core.view.BaseFrame;

/** An SDK screen around the web view "webview" of its layout. */
public abstract class WebContentFrame extends BaseFrame {
    /** Whether the frame owes the server a report when it closes. */
    public boolean needsReport = true;

    protected WebContentFrame(String layoutName, Object[] params) {
        super(layoutName);
    }

    protected WebView getWebView() {
        return (WebView) findViewByName("webview");
    }
}
