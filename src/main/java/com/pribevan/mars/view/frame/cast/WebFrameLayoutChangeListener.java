/*
 * Layout listener that recomputes the web view's text zoom from the frame's new width and height
 * whenever the size actually changes.
 */
package com.pribevan.mars.view.frame.cast;

import android.view.View;

/** A new size (a rotation) scales the page's text to the frame. */
class WebFrameLayoutChangeListener implements View.OnLayoutChangeListener {
    final WebFrameBase frame;

    WebFrameLayoutChangeListener(WebFrameBase frame) {
        this.frame = frame;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int width = right - left;
        int height = bottom - top;
        // Skips zero-size layouts, relayouts at the same size, and a frame without a web view. For
        // example, a change from 1080x1920 to 1920x1080 passes the check.
        if (width > 0 && height > 0 && (width != oldRight - oldLeft || height != oldBottom - oldTop) && frame.getWebView() != null) {
            frame.getWebView().getSettings().setTextZoom(frame.calcFontSize(width, height));
        }
    }
}
