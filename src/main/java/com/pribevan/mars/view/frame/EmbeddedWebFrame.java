/*
 * Shows the URL given as the first parameter in the embedded web layout, using an
 * EmbeddedWebViewClient and a chrome client that is given this frame. Reporting is switched off,
 * the title is blanked and the close button is hidden. If the layout has a back button, it gets a
 * wrapped click listener.
 */
package com.pribevan.mars.view.frame;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.pribevan.mars.core.common.utils.UjLog;
import com.pribevan.mars.view.frame.cast.WebFrameBase;
import com.pribevan.mars.view.frame.web.client.EmbeddedWebViewClient;

public class EmbeddedWebFrame extends WebFrameBase {
    private WebView webView = null;
    private ImageButton backButton = null;
    View.OnClickListener backClickListener = wrapClickListener(new EmbeddedWebBackClickListener(this));

    public EmbeddedWebFrame(Object[] param) {
        super("view_webview_embedded", param);
        // Overrides the true value set by WebFrameBase's constructor.
        needsReport = false;
        webView = (WebView)findViewByName("webview");
        // Without a web view the frame stays bare: no URL, title or back button is set up.
        if (webView == null) {
            UjLog.LogErr("!!!!! webView not found");
            return;
        }

        // param[0] must be the URL as a String; any other type throws ClassCastException.
        String url = (String) param[0];
        webView.setWebViewClient(new EmbeddedWebViewClient());
        webView.setWebChromeClient(new EmbeddedWebChromeClient(this));
        webView.loadUrl(url);
        applyLayout();
        webView.getSettings().setJavaScriptEnabled(true);

        setTitleText("");
        setCloseButtonVisibility(View.INVISIBLE);

        backButton = (ImageButton)findViewByName("imageButton");
        if (backButton != null)
            backButton.setOnClickListener(backClickListener);
    }

}
