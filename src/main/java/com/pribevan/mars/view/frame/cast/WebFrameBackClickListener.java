/*
 * Click listener that closes its WebFrameBase through FrameManager at once, without stepping back
 * through page history as WebFrameKeyListener does.
 */
package com.pribevan.mars.view.frame.cast;

import android.view.View;

import com.pribevan.mars.view.FrameManager;

/** The title bar's back button closes the frame. */
class WebFrameBackClickListener implements View.OnClickListener {
    final WebFrameBase frame;

    WebFrameBackClickListener(WebFrameBase frame) {
        this.frame = frame;
    }

    @Override
    public void onClick(View v) {
        FrameManager.getInstance().closeFrame(frame);
    }
}
