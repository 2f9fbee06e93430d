/*
 * A click only calls the frame's closeFrame; unlike the agree and decline listeners, it passes no
 * agreement result.
 */
package com.pribevan.mars.view.frame.login;

import android.view.View;

class ReconfirmCloseClickListener implements View.OnClickListener {
    final ReconfirmAgreementFrame frame;

    ReconfirmCloseClickListener(ReconfirmAgreementFrame frame) {
        this.frame = frame;
    }

    @Override
    public void onClick(View v) {
        frame.closeFrame();
    }
}
