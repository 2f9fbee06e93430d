/*
 * Click listener that asks FrameManager to close its SimpleWebFrame, which then resumes the frame
 * beneath, if any. Taps after closing are ignored.
 */
package com.pribevan.mars.view.frame;

import android.view.View;

import com.pribevan.mars.view.FrameManager;

/** Closes the frame. */
class SimpleWebBackClickListener implements View.OnClickListener {
    final SimpleWebFrame frame;

    SimpleWebBackClickListener(SimpleWebFrame frame) {
        this.frame = frame;
    }

    @Override
    public void onClick(View v) {
        FrameManager.getInstance().closeFrame(frame);
    }
}
