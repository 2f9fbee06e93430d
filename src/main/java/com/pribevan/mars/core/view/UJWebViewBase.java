package com.pribevan.mars.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The SDK's web view: it tells a LoadCallback once its page has loaded (its WebViewClient calls onPageLoaded), or
 * once the wait has run out, so that a screen waiting on the page is never stuck.
 */
public class UJWebViewBase extends WebView {
    public interface LoadCallback {
        void onLoaded();
    }

    private LoadCallback loadCallback;
    private int timeoutSeconds;
    private final Runnable timeout = new LoadedRunnable(this);

    public UJWebViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** callback hears of each page that loadUrl starts: when it has loaded, or after timeoutSeconds. */
    public void setLoadCallback(LoadCallback callback, int timeoutSeconds) {
        this.loadCallback = callback;
        this.timeoutSeconds = timeoutSeconds;
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
        if (loadCallback != null) {
            removeCallbacks(timeout);
            postDelayed(timeout, timeoutSeconds * 1000L);
        }
    }

    public void onPageLoaded() {
        if (removeCallbacks(timeout) && loadCallback != null) {
            loadCallback.onLoaded();
        }
    }

    private static class LoadedRunnable implements Runnable {
        private final UJWebViewBase webView;

        LoadedRunnable(UJWebViewBase webView) {
            this.webView = webView;
        }

        @Override
        public void run() {
            webView.loadCallback.onLoaded();
        }
    }
}
