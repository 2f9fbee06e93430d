package com.pribevan.mars.view.frame;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.pribevan.mars.view.frame.web.client.UrlRouterClient;

/** browser://<address> opens the address in the device's browser. */
class BrowserRouteHandler implements UrlRouterClient.RouteHandler {
    final WebMenuFrame frame;

    BrowserRouteHandler(WebMenuFrame frame) {
        this.frame = frame;
    }

    @Override
    public boolean handle(WebView view, String url) {
        Uri page = Uri.parse(url.substring("browser://".length()));
        // NEW_TASK lets the intent start from a context that is not an activity.
        view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, page).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return true;
    }
}
