package com.pribevan.mars.view.frame;

import android.webkit.WebView;

import com.pribevan.mars.core.common.utils.UjTools;
import com.pribevan.mars.core.common.utils.WaitProgressManager;
import com.pribevan.mars.view.frame.web.client.UrlRouterClient;

/** A page of the menu's site loads in the menu, with the waiting message until it has loaded. */
class PageRouteHandler implements UrlRouterClient.RouteHandler {
    final WebMenuFrame frame;

    PageRouteHandler(WebMenuFrame frame) {
        this.frame = frame;
    }

    @Override
    public boolean handle(WebView view, String url) {
        WaitProgressManager.Instance().ShowMessage(UjTools.GetStringResource("PageLoading"));
        frame.webView.loadUrl(url);
        return true;
    }
}
