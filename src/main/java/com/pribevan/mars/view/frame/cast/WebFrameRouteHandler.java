package com.pribevan.mars.view.frame.cast;

import android.webkit.WebView;

import com.pribevan.mars.core.common.utils.UjLog;
import com.pribevan.mars.view.frame.web.client.UrlRouterClient;

/** A navigation that no route takes loads in the newest web frame. */
class WebFrameRouteHandler implements UrlRouterClient.RouteHandler {
    final WebFrameBase frame;

    WebFrameRouteHandler(WebFrameBase frame) {
        this.frame = frame;
    }

    @Override
    public boolean handle(WebView view, String url) {
        UjLog.LogDebug("no route for " + url + " in " + frame.getLayoutName());
        return false;
    }
}
