/*
 * Base for frames built around a "webview" view. The constructor stores the params, turns
 * needsReport on and finds the web view. It then installs key, layout-change and back-button
 * listeners that are given this frame. It also replaces UrlRouterClient's static default handler
 * with one built for this frame, so the most recently built frame holds that handler. The
 * lifecycle hooks and the report hook do nothing here, and canGoBack returns false.
 */
package com.pribevan.mars.view.frame.cast;

import android.view.View;
import android.webkit.WebView;

import com.pribevan.mars.core.common.utils.UjLog;
import com.pribevan.mars.core.view.BaseFrame;
import com.pribevan.mars.view.frame.web.client.UrlRouterClient;

public abstract class WebFrameBase extends BaseFrame {
    /**
     * Only designHeight and the width-to-height ratio enter calcFontSize.
     */
    private int designWidth = 1600, designHeight = 900;    // the design size of webview page
    public boolean needsReport = false;
    /** This frame's own web view, which getWebView returns. */
    WebView webView;

    Object[] param;
    public WebFrameBase(String layoutName, Object[] param) {
        super(layoutName);
        this.param = param;
        // On by default; subclasses with nothing to report turn it off.
        this.needsReport = true;
        webView = (WebView) findViewByName("webview");
        if (webView == null) {
            UjLog.LogErr("!!!!! webView not found");
        }

        // Static, so each new frame replaces the handler of the frame built before it.
        UrlRouterClient.defaultHandler = new WebFrameRouteHandler(this);
        SetOnKeyListener(keyListener);
        SetOnOrientationChangeListener(layoutChangeListener);
        SetRootBtnBackOnClicklistener(backButtonListener);
    }

    @Override
    protected void onReshow(Object[] param) {
    }

    private void SetOnKeyListener(View.OnKeyListener keyListener) {
        if (keyListener != null) {
            // The listener goes on both the root view and the web view, so key events reach it
            // whichever view has focus.
            if (rootView != null)
                rootView.setOnKeyListener(keyListener);
            else
                UjLog.LogErr("Couldn't set key listener to a null webview");
            if (webView != null)
                webView.setOnKeyListener(keyListener);
        }
    }

    private void SetOnOrientationChangeListener(View.OnLayoutChangeListener orientationChangeListener) {
        // Fires on every layout change of the root view, which includes rotation.
        if (orientationChangeListener != null)
            rootView.addOnLayoutChangeListener(orientationChangeListener);
    }

    @Override
    protected void onResume() {}

    @Override
    protected void onHide() {}

    @Override
    public boolean canGoBack() {
        return false;
    }


    /**
     * Field initializers run before the constructor body, so these listeners already exist when
     * the constructor installs them.
     */
    private View.OnKeyListener keyListener = new WebFrameKeyListener(this);
    private View.OnClickListener backButtonListener = wrapClickListener(new WebFrameBackClickListener(this));

    private View.OnLayoutChangeListener layoutChangeListener = new WebFrameLayoutChangeListener(this);

    // Scales a font size from the shorter side of the view relative to the design size
    int calcFontSize(int w, int h) {
        float base, baseDesign;

        // Landscape scales by height and portrait by width; both divide by designHeight.
        if (w > h) {
            base = h;
            baseDesign = designHeight;
        } else {
            base = w;
            baseDesign = designHeight;
        }

        float scale = base / baseDesign;
        // For example, a 1600x900 view gives scale 1 and 177.78 - 10 = 167. A portrait width of
        // 450 gives scale 0.5 and 88.89 - 5 = 83.
        return (int)(scale * 100 * ((float) designWidth / designHeight) - (10 * scale));
    }

    @Override
    protected void sendPendingReport() {

    }

    protected WebView getWebView() {
        // Null when the layout has no "webview".
        return webView;
    }

}
