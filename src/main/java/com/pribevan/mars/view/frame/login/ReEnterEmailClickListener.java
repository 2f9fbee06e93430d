package com.pribevan.mars.view.frame.login;

import android.view.View;

import com.pribevan.mars.view.FrameManager;

/** Leaves the code entry, so that the game can ask for the address again. */
class ReEnterEmailClickListener implements View.OnClickListener {
    final VerifyCodeFrameView frame;

    ReEnterEmailClickListener(VerifyCodeFrameView frame) {
        this.frame = frame;
    }

    @Override
    public void onClick(View v) {
        FrameManager.getInstance().closeFrame(frame);
    }
}
