package com.pribevan.mars.view.frame.login;

/** A code that reaches the phone frame from outside (an SMS read on the device) is submitted like a typed one. */
class PhoneSubmitCallback implements VerifyCodeFrameView.SubmitCallback {
    final VerifyCodeFrameView frame;

    PhoneSubmitCallback(VerifyCodeFrameView frame) {
        this.frame = frame;
    }

    @Override
    public void onSubmit(String code) {
        frame.submitCode(code);
    }
}
