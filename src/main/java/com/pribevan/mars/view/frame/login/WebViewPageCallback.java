/*
 * A route handler that loads the url in the frame's own web view.
 */
package com.pribevan.mars.view.frame.login;

import android.webkit.WebView;

import com.pribevan.mars.view.frame.web.client.UrlRouterClient;

/** Web links load in the frame's web view. */
class WebViewPageCallback implements UrlRouterClient.RouteHandler {
    final WebViewFrame frame;

    WebViewPageCallback(WebViewFrame frame) {
        this.frame = frame;
    }

    @Override
    public boolean handle(WebView view, String url) {
        frame.webView.loadUrl(url);
        // Returning true tells UrlRouterClient that the navigation was taken, so the view passed
        // in does not load it as well.
        return true;
    }
}
