/*
 * Loads a URL in a web view whose layout name comes from the parameters, at index 0 the url, index
 * 1 the title and index 2 the layout. Page loads pass through a UrlRouterClient that sends one
 * registered route to pageCallback. Embedded and fullscreen layouts use the root close button and
 * the title bar, while other layouts wire an optional "imageButton". The lifecycle overrides here
 * are empty, so reshowing ignores new parameters.
 */
package com.pribevan.mars.view.frame.login;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.pribevan.mars.core.common.utils.UjLog;
import com.pribevan.mars.core.common.utils.UjTools;
import com.pribevan.mars.view.frame.base.WebContentFrame;
import com.pribevan.mars.view.frame.web.client.UrlRouterClient;

public class WebViewFrame extends WebContentFrame {
    WebView webView = null;
    private ImageButton closeButton = null;
    View.OnClickListener closeListener = wrapClickListener(new WebViewBackClickListener(this));
    private UrlRouterClient.RouteHandler pageCallback = new WebViewPageCallback(this);
    private String title;

    public WebViewFrame(Object[] infoObj) {
        // infoObj must be non-null with at least three elements, because index 2 is read as the
        // layout name before anything else runs.
        super((String)infoObj[2], infoObj);
        needsReport = false;

        webView = getWebView();
        if (null == webView)
        {
            // Returning here skips the title, close button, language setting and onInitialized.
            UjLog.LogErr("!!!!! webView not found");
            return;
        }

        UrlRouterClient routeClient = new UrlRouterClient();
        routeClient.addRoute("2", "http", pageCallback);

        String url = (String) infoObj[0];

        webView.setWebViewClient(routeClient);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setVerticalFadingEdgeEnabled(true);
        webView.setHorizontalFadingEdgeEnabled(true);

        webView.loadUrl(url);

        applyLayout();

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        // For the two titled layouts an empty title hides the top bar with INVISIBLE, so the space
        // it takes is kept.
        if (getLayoutName().equals("view_webview_embedded") || getLayoutName().equals("view_webview_fullscreen")) {
            SetRootBtnCloseOnClicklistener(closeListener);

            title = (String) infoObj[1];
            setTitleText(title);

            if (title.length() > 0) {
                setTopBarVisibility(View.VISIBLE);
            } else {
                // Hides the top bar when there is no title
                setTopBarVisibility(View.INVISIBLE);
            }
        } else {
            closeButton = (ImageButton) findViewByName("imageButton");
            if (null != closeButton) {
                closeButton.setOnClickListener(closeListener);
            }
        }
        // Set the page display language to the same as the preset language
        UjTools.SetSDKLanguage(UjTools.GetSDKLanguage(), false);

        // Dispatches to this class's empty onInitialized override, so nothing runs from this call.
        onInitialized();
    }

    @Override
    protected void onReshow(Object[] infoObj) {
    }

    @Override
    public boolean isReusable() {
        return false;
    }

    @Override
    protected void onInitialized() {

    }

    @Override
    protected void onHide() {

    }

    @Override
    protected void onDestroy() {

    }
}
