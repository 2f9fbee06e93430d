package com.pribevan.mars.view.frame.login;

import com.pribevan.mars.view.FrameManager;

/** Login with player id and password: opens AccountLoginFrame. */
class PribeVanLoginRunnable implements Runnable {
    final LoginMainFrameView frame;

    PribeVanLoginRunnable(LoginMainFrameView frame) {
        this.frame = frame;
    }

    @Override
    public void run() {
        FrameManager.getInstance().openFrame(101);
    }
}
