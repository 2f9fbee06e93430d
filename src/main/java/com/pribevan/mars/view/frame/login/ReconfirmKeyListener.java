/*
 * Turns the back key into a refusal of the agreement and lets other keys pass through.
 */
package com.pribevan.mars.view.frame.login;

import android.view.KeyEvent;
import android.view.View;

/** Back declines. */
class ReconfirmKeyListener implements View.OnKeyListener {
    final ReconfirmAgreementFrame frame;

    ReconfirmKeyListener(ReconfirmAgreementFrame frame) {
        this.frame = frame;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returning false leaves other keys to the view.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // Back's press and release are both consumed, but only the release declines, so one key
        // press reports once.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            frame.onAgreementResult(false);
        }
        return true;
    }
}
