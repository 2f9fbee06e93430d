/*
 * A click closes the whole web frame through FrameManager; the web view's page history plays no
 * part.
 */
package com.pribevan.mars.view.frame.login;

import android.view.View;

import com.pribevan.mars.view.FrameManager;

/** Closes the frame. */
class WebViewBackClickListener implements View.OnClickListener {
    final WebViewFrame frame;

    WebViewBackClickListener(WebViewFrame frame) {
        this.frame = frame;
    }

    @Override
    public void onClick(View v) {
        FrameManager.getInstance().closeFrame(frame);
    }
}
