/*
 * Counts down on the reget button's text, then re-enables the button and marks the frame's timer
 * as run out.
 */
package com.pribevan.mars.view.frame.login;

import android.os.CountDownTimer;
import android.view.View;

/** The reget button counts the seconds down, then can be pressed again. */
class ResendCountDownTimer extends CountDownTimer {
    final VerifyCodeFrameView frame;

    ResendCountDownTimer(VerifyCodeFrameView frame, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.frame = frame;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Truncates, unlike ReconfirmCountdownTimer: 4500 ms left shows "(4)".
        frame.updateRegetText("(" + millisUntilFinished / 1000 + ")");
    }

    @Override
    public void onFinish() {
        frame.updateRegetText("");
        frame.regetCodeButton.setEnabled(true);
        // The button for entering the address again is shown here only for mail and MoJoy codes,
        // not phone codes.
        if (VerifyCodeFrameView.verifyCodeType != VerifyCodeFrameView.VerifyCodeType.Phone) {
            frame.reEnterEmailButton.setVisibility(View.VISIBLE);
        }
        // Records on the frame that the countdown has finished.
        frame.timerPending = true;
    }
}
