/*
 * Click listener that closes its WebMenuFrame through FrameManager. The clicked view is not used,
 * and a second close finds nothing to remove.
 */
package com.pribevan.mars.view.frame;

import android.view.View;

import com.pribevan.mars.view.FrameManager;

/** Closes the frame. */
class WebMenuCloseClickListener implements View.OnClickListener {
    final WebMenuFrame frame;

    WebMenuCloseClickListener(WebMenuFrame frame) {
        this.frame = frame;
    }

    @Override
    public void onClick(View v) {
        FrameManager.getInstance().closeFrame(frame);
    }
}
