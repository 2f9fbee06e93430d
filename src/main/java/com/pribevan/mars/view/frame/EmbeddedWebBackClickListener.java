/*
 * Click listener that closes its EmbeddedWebFrame through FrameManager. A frame that is already
 * closed is ignored there, so repeated taps do nothing more.
 */
package com.pribevan.mars.view.frame;

import android.view.View;

import com.pribevan.mars.view.FrameManager;

/** Closes the frame. */
class EmbeddedWebBackClickListener implements View.OnClickListener {
    final EmbeddedWebFrame frame;

    EmbeddedWebBackClickListener(EmbeddedWebFrame frame) {
        this.frame = frame;
    }

    @Override
    public void onClick(View v) {
        FrameManager.getInstance().closeFrame(frame);
    }
}
