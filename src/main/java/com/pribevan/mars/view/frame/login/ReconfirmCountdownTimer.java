/*
 * Runs the reconfirm frame's countdown, showing the seconds left in its countdownText and enabling
 * its agreeButton at the end.
 */
package com.pribevan.mars.view.frame.login;

import android.os.CountDownTimer;
import android.view.View;

/** Counts the seconds down on the frame, then lets the player agree. */
class ReconfirmCountdownTimer extends CountDownTimer {
    final ReconfirmAgreementFrame frame;

    ReconfirmCountdownTimer(ReconfirmAgreementFrame frame, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.frame = frame;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Rounds up to whole seconds: 1500 ms left shows 2 and 1 ms shows 1, so the display never
        // reads 0 while time remains.
        frame.countdownText.setText(String.valueOf((millisUntilFinished + 999) / 1000));
    }

    @Override
    public void onFinish() {
        // ReconfirmWebCallback starts the timer when the page has loaded.
        frame.countdownText.setVisibility(View.INVISIBLE);
        frame.agreeButton.setEnabled(true);
    }
}
