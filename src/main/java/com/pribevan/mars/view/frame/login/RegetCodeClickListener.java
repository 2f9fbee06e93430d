/*
 * Asks the platform of the current code type to send a new code to frame.address, and disables the
 * reget button until the resend countdown ends.
 */
package com.pribevan.mars.view.frame.login;

import android.view.View;

import com.pribevan.mars.platform.MailVerifyPlatform;
import com.pribevan.mars.platform.MoJoyPlatform;
import com.pribevan.mars.platform.TelephoneVerifyPlatform;

/** Has a new code sent to the same address; its arrival restarts the resend timer. */
class RegetCodeClickListener implements View.OnClickListener {
    final VerifyCodeFrameView frame;

    RegetCodeClickListener(VerifyCodeFrameView frame) {
        this.frame = frame;
    }

    @Override
    public void onClick(View v) {
        // Disabled at once, so repeated clicks send no further requests;
        // ResendCountDownTimer.onFinish enables it again.
        frame.regetCodeButton.setEnabled(false);
        // verifyCodeType is static, so it is shared by every VerifyCodeFrameView, and it picks the
        // platform that sends.
        switch (VerifyCodeFrameView.verifyCodeType) {
            case Email:
                MailVerifyPlatform.Instance().SendVerifyCode(frame.address);
                break;
            case MoJoy:
                MoJoyPlatform.Instance().SendVerifyCode(frame.address);
                break;
            case Phone:
                TelephoneVerifyPlatform.Instance().SendVerifyCode(frame.address);
                break;
        }
    }
}
