/*
 * A click reports refusal to the frame through onAgreementResult(false), the same result
 * ReconfirmKeyListener sends on back.
 */
package com.pribevan.mars.view.frame.login;

import android.view.View;

class ReconfirmDeclineClickListener implements View.OnClickListener {
    final ReconfirmAgreementFrame frame;

    ReconfirmDeclineClickListener(ReconfirmAgreementFrame frame) {
        this.frame = frame;
    }

    @Override
    public void onClick(View v) {
        frame.onAgreementResult(false);
    }
}
