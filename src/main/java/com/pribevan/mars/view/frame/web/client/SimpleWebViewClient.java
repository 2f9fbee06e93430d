package com.pribevan.mars.view.frame.web.client;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pribevan.mars.core.common.utils.UjTools;

/** Keeps every link in the web view; a loaded page puts the SDK language back, which a starting web view resets. */
public class SimpleWebViewClient extends WebViewClient {
    @Override
    public void onPageFinished(WebView view, String url) {
        UjTools.SetSDKLanguage(UjTools.GetSDKLanguage(), false);
    }
}
