package com.pribevan.mars.view.frame.base;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.pribevan.mars.core.view.BaseFrame;

/** A native (not web) SDK screen. */
public abstract class BaseFrameView extends BaseFrame {
    protected BaseFrameView(String layoutName, Object[] params) {
        super(layoutName);
    }

    /** A touch listener that hands each finished tap to callback as a message; the view still shows its press. */
    protected View.OnTouchListener wrapTouchCallback(Handler.Callback callback) {
        return new TapListener(callback);
    }

    private static class TapListener implements View.OnTouchListener {
        private final Handler.Callback callback;

        TapListener(Handler.Callback callback) {
            this.callback = callback;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                callback.handleMessage(Message.obtain());
            }
            return false;
        }
    }
}
