package com.pribevan.mars.view.frame.login;

import com.pribevan.mars.platform.VerifyCodePlatform;

/** A new code has arrived: the resend timer starts again. */
class PhoneVerifyArrivedCallback implements VerifyCodePlatform.CodeArrivedCallback {
    final VerifyCodeFrameView frame;

    PhoneVerifyArrivedCallback(VerifyCodeFrameView frame) {
        this.frame = frame;
    }

    @Override
    public void onCodeArrived() {
        frame.restartResendTimer();
    }
}
