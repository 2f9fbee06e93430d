package com.pribevan.mars.view.frame.web.client;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pribevan.mars.core.common.utils.WaitProgressManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends a page's navigations to handlers by route: type "1" matches a scheme ("close://") or a page name (the last
 * part of the address's path, without its extension), type "2" the start of the address. A navigation that no route
 * takes goes to defaultHandler, the newest web frame's.
 */
public class UrlRouterClient extends WebViewClient {
    public interface RouteHandler {
        /** true when the handler took the navigation; false lets the page load. */
        boolean handle(WebView view, String url);
    }

    public static RouteHandler defaultHandler;
    private final List<String[]> patterns = new ArrayList<>();
    private final List<RouteHandler> handlers = new ArrayList<>();

    public void addRoute(String type, String pattern, RouteHandler handler) {
        patterns.add(new String[]{type, pattern});
        handlers.add(handler);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String path = url.replaceAll("[?#].*", "");
        String page = path.substring(path.lastIndexOf('/') + 1).replaceAll("\\..*", "");
        for (int i = 0; i < patterns.size(); i++) {
            String type = patterns.get(i)[0];
            String pattern = patterns.get(i)[1];
            boolean matches = type.equals("2") ? url.startsWith(pattern) : url.startsWith(pattern) && pattern.endsWith("://") || page.equals(pattern);
            if (matches) {
                return handlers.get(i).handle(view, url);
            }
        }
        return defaultHandler != null && defaultHandler.handle(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        WaitProgressManager.Instance().Dismiss(0);
    }
}
