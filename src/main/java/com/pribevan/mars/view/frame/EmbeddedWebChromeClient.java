package com.pribevan.mars.view.frame;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.pribevan.mars.view.FrameManager;

/** A page that closes its window (window.close()) closes the frame. */
class EmbeddedWebChromeClient extends WebChromeClient {
    final EmbeddedWebFrame frame;

    EmbeddedWebChromeClient(EmbeddedWebFrame frame) {
        this.frame = frame;
    }

    @Override
    public void onCloseWindow(WebView window) {
        FrameManager.getInstance().closeFrame(frame);
    }
}
