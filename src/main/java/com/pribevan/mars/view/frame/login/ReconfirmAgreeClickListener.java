/*
 * A click reports agreement to the frame through onAgreementResult(true);
 * ReconfirmDeclineClickListener reports the refusal the same way.
 */
package com.pribevan.mars.view.frame.login;

import android.view.View;

class ReconfirmAgreeClickListener implements View.OnClickListener {
    final ReconfirmAgreementFrame frame;

    ReconfirmAgreeClickListener(ReconfirmAgreementFrame frame) {
        this.frame = frame;
    }

    @Override
    public void onClick(View v) {
        frame.onAgreementResult(true);
    }
}
