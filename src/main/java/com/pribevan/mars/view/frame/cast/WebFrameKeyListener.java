package com.pribevan.mars.view.frame.cast;

import android.view.KeyEvent;
import android.view.View;

import com.pribevan.mars.view.FrameManager;

/** Back steps through the page history where the frame allows it, and otherwise closes the frame. */
class WebFrameKeyListener implements View.OnKeyListener {
    final WebFrameBase frame;

    WebFrameKeyListener(WebFrameBase frame) {
        this.frame = frame;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (frame.canGoBack() && frame.getWebView().canGoBack()) {
                frame.getWebView().goBack();
            } else {
                FrameManager.getInstance().closeFrame(frame);
            }
        }
        return true;
    }
}
