package com.pribevan.mars.view.frame.login;

import com.pribevan.mars.core.view.UJWebViewBase;

/** The page has loaded: the countdown to agree starts. */
class ReconfirmWebCallback implements UJWebViewBase.LoadCallback {
    final ReconfirmAgreementFrame frame;

    ReconfirmWebCallback(ReconfirmAgreementFrame frame) {
        this.frame = frame;
    }

    @Override
    public void onLoaded() {
        frame.countdownTimer.start();
    }
}
