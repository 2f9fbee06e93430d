/*
 * Web frame for menu pages. param[0] is the URL, param[1] is an optional menu type code, and
 * params 2 to 4 are optional arguments for a later report. The type picks the title; for any code
 * other than 5, 2, 3 or 8 the top bar is hidden instead. Navigation goes through a UrlRouterClient
 * whose routes map close, page and browser URLs to handlers bound to this frame. The menu type and
 * the arguments are static, so every instance shares them and they outlive a single frame.
 */
package com.pribevan.mars.view.frame;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.pribevan.mars.core.common.utils.UjLog;
import com.pribevan.mars.core.common.utils.UjTools;
import com.pribevan.mars.core.common.utils.WaitProgressManager;
import com.pribevan.mars.net.NetworkDefine;
import com.pribevan.mars.net.NetworkManager;
import com.pribevan.mars.view.frame.cast.WebFrameBase;
import com.pribevan.mars.view.frame.web.chrome.PhotoPickerBridge;
import com.pribevan.mars.view.frame.web.client.UrlRouterClient;
import com.pribevan.mars.view.rview.singledata.SingleUserCenterItem;

public class WebMenuFrame extends WebFrameBase {
    private String url = "";
    WebView webView = null;
    /**
     * Static, so a frame built with only a URL reuses the type left by the previous frame.
     */
    private static String menuType = "";
    /**
     * Replaced only by a frame given at least five params; a shorter list leaves the earlier
     * values in place.
     */
    private static String agentArg1 = "";
    private static String agentArg2 = "";
    private static String agentArg3 = "";
    ImageButton closeButton = null;
    View.OnClickListener closeClickListener = wrapClickListener(new WebMenuCloseClickListener(this));

    private UrlRouterClient.RouteHandler closeHandler = new CloseRouteHandler(this);
    private UrlRouterClient.RouteHandler browserHandler = new BrowserRouteHandler(this);
    private UrlRouterClient.RouteHandler pageHandler = new PageRouteHandler(this);
    private UrlRouterClient urlRouter;

    public WebMenuFrame(Object[] param){
        super("view_webview_embedded", param);
        url = (String) param[0];
        webView = getWebView();

        if (webView == null) {
            UjLog.LogErr("!!!!! webView not found");
            return;
        }

        // toString accepts any type, so an Integer 5 still matches "5" below.
        if (param.length > 1)
            menuType = param[1].toString();
        // All three arguments are taken only when five or more params are given; four params leave
        // the older values.
        if (param.length > 4) {
            agentArg1 = param[2].toString();
            agentArg2 = param[3].toString();
            agentArg3 = param[4].toString();
        }

        if(menuType.equals("5")){
            // Type 5 shows the title of user center item 4, and type 2 shows the title of item 2.
            setTitleText(new SingleUserCenterItem(4).getMenuTitle());
        }else if(menuType.equals("2")){
            setTitleText(new SingleUserCenterItem(2).getMenuTitle());
        }else if(menuType.equals("3")){
            setTitleText(UjTools.GetStringResource("title_web_billing"));
        }else if(menuType.equals("8")){
            setTitleText(UjTools.GetStringResource("title_question_and_answer"));
        }else{
            // For an unknown or empty type no title is set; the whole top bar is hidden instead.
            setTopBarVisibility(View.INVISIBLE);
        }

        urlRouter = new UrlRouterClient();
        // 定义 URL 路由和处理方式
        urlRouter.addRoute("1", "close://", closeHandler);
        // Every page name in group "1" goes to the same pageHandler.
        urlRouter.addRoute("1", "m_PointBuy", pageHandler);
        urlRouter.addRoute("1", "support", pageHandler);
        urlRouter.addRoute("1", "games_list", pageHandler);
        urlRouter.addRoute("1", "news_list", pageHandler);
        urlRouter.addRoute("1", "main", pageHandler);
        urlRouter.addRoute("1", "account_main", pageHandler);
        urlRouter.addRoute("1", "news", pageHandler);
        urlRouter.addRoute("1", "service", pageHandler);

        // Group "2" holds the only browser route.
        urlRouter.addRoute("2", "browser://", browserHandler);


        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDomStorageEnabled(true);

        // The router gets all its routes before it is installed and before the first load.
        webView.setWebViewClient(urlRouter);
        webView.setWebChromeClient(new PhotoPickerBridge());

        webView.setVerticalFadingEdgeEnabled(true);
        webView.setHorizontalFadingEdgeEnabled(true);

        // Loads after both clients are set, so the first page already goes through the router.
        webView.loadUrl(url);

        applyLayout();
        SetRootBtnCloseOnClicklistener(closeClickListener);

        onResume();

        // Shows a page-loading message once the load has started.
        WaitProgressManager.Instance().ShowMessage(UjTools.GetStringResource("PageLoading"));


    }

    @Override
    protected void onHide() {

    }

    @Override
    protected void onResume() {

    }

    @Override
    public boolean canGoBack() {
        // Reports no back history, whatever the web view holds.
        return false;
    }

    @Override
    protected void onReshow(Object[] param) {

    }

    @Override
    protected void sendPendingReport() {
        // Only type "3" ever sends a report.
        if (menuType.equals("3")) {
            if (needsReport) {
                // Cleared before sending, so each frame sends at most one report, even if the
                // request fails.
                needsReport = false;
                // An empty second argument sends three empty strings, even when the first or third
                // argument is set.
                if (agentArg2.equals(""))
                    NetworkManager.getInstance().sendRequest(NetworkDefine.AgentID.MarsAgent, 12, new String[] { "", "", "" });
                else
                    NetworkManager.getInstance().sendRequest(NetworkDefine.AgentID.MarsAgent, 12, new String[] { agentArg1, agentArg2, agentArg3 });
            }
        }
    }
}
