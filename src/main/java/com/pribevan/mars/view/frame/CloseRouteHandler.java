/*
 * Route handler that removes its WebMenuFrame through FrameManager, which brings the frame beneath
 * back on top. The url itself is ignored.
 */
package com.pribevan.mars.view.frame;

import android.webkit.WebView;

import com.pribevan.mars.view.FrameManager;
import com.pribevan.mars.view.frame.web.client.UrlRouterClient;

/** close:// closes the menu. */
class CloseRouteHandler implements UrlRouterClient.RouteHandler {
    final WebMenuFrame frame;

    CloseRouteHandler(WebMenuFrame frame) {
        this.frame = frame;
    }

    @Override
    public boolean handle(WebView view, String url) {
        FrameManager.getInstance().closeFrame(frame);
        return true;
    }
}
