package com.pribevan.mars.view.frame.login;

import android.view.View;

/** While the code field has the focus, the box for the next character is marked. */
class CodeInputFocusListener implements View.OnFocusChangeListener {
    final VerifyCodeFrameView frame;

    CodeInputFocusListener(VerifyCodeFrameView frame) {
        this.frame = frame;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        frame.focusEnabled = hasFocus;
        frame.updateCodeViews();
    }
}
