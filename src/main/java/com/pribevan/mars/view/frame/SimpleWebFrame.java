/*
 * Sets up the same way as the embedded frame, but with a SimpleWebViewClient and a
 * PhotoPickerBridge chrome client. The photo selection activity answers the file callback that
 * this bridge stores. Reporting is off, the title is blank, and a back button replaces the close
 * button when the layout has one.
 */
package com.pribevan.mars.view.frame;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.pribevan.mars.core.common.utils.UjLog;
import com.pribevan.mars.view.frame.cast.WebFrameBase;
import com.pribevan.mars.view.frame.web.chrome.PhotoPickerBridge;
import com.pribevan.mars.view.frame.web.client.SimpleWebViewClient;

public class SimpleWebFrame extends WebFrameBase {

    private WebView webView = null;
    private ImageButton backButton = null;
    View.OnClickListener backClickListener = wrapClickListener(new SimpleWebBackClickListener(this));
    public SimpleWebFrame(Object[] param) {
        // Uses the embedded web layout, so it looks up the same "webview" and "imageButton" views.
        super("view_webview_embedded", param);
        // Turns off the reporting flag that WebFrameBase's constructor sets to true.
        needsReport = false;
        webView = (WebView)findViewByName("webview");
        if (webView == null) {
            UjLog.LogErr("!!!!! webView not found");
            return;
        }

        // param[0] must hold the URL as a String.
        String url = (String) param[0];
        webView.setWebViewClient(new SimpleWebViewClient());
        webView.setWebChromeClient(new PhotoPickerBridge());
        webView.loadUrl(url);
        applyLayout();
        webView.getSettings().setJavaScriptEnabled(true);

        setTitleText("");
        // The back button takes the close button's place.
        setCloseButtonVisibility(View.INVISIBLE);

        // A layout without this button simply leaves back navigation unwired.
        backButton = (ImageButton)findViewByName("imageButton");
        if (backButton != null)
            backButton.setOnClickListener(backClickListener);
    }
}
