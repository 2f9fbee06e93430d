package com.pribevan.mars.view.frame.login;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pribevan.mars.core.view.UJWebViewBase;

/** Tells the agreement's web view that its page has loaded. */
class ReconfirmWebViewClient extends WebViewClient {
    final ReconfirmAgreementFrame frame;

    ReconfirmWebViewClient(ReconfirmAgreementFrame frame) {
        this.frame = frame;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        ((UJWebViewBase) view).onPageLoaded();
    }
}
