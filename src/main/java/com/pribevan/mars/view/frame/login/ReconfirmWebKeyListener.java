package com.pribevan.mars.view.frame.login;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

/** Back in the page steps back through its history, and declines from its first page. */
class ReconfirmWebKeyListener extends ReconfirmKeyListener {
    ReconfirmWebKeyListener(ReconfirmAgreementFrame frame) {
        super(frame);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && ((WebView) v).canGoBack()) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                ((WebView) v).goBack();
            }
            return true;
        }
        return super.onKey(v, keyCode, event);
    }
}
