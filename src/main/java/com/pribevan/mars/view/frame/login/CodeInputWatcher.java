/*
 * Refreshes the code boxes after every edit of the hidden field and submits the code once it is
 * complete.
 */
package com.pribevan.mars.view.frame.login;

import android.text.Editable;
import android.text.TextWatcher;

/** The boxes follow the typed code; a full code is submitted. */
class CodeInputWatcher implements TextWatcher {
    final VerifyCodeFrameView frame;

    CodeInputWatcher(VerifyCodeFrameView frame) {
        this.frame = frame;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The boxes are redrawn before the submit, so the last typed character is shown before
        // submitCode runs.
        frame.updateCodeViews();
        // Only an exact length submits.
        if (s.length() == frame.CODE_LENGTH) {
            frame.submitCode(s.toString());
        }
    }
}
