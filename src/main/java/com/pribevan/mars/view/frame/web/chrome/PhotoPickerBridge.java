package com.pribevan.mars.view.frame.web.chrome;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.pribevan.mars.view.frame.UJWebviewSelectPhotoActivity;

/** Lets a page's file input pick an image: UJWebviewSelectPhotoActivity picks it and answers the kept callback. */
public class PhotoPickerBridge extends WebChromeClient {
    private static ValueCallback<Uri[]> filePathCallback;
    private static boolean chooserOpen = false;

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
        // A page answers each chooser once: an earlier one still open gets nothing.
        if (chooserOpen && filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        }
        filePathCallback = callback;
        chooserOpen = true;
        webView.getContext().startActivity(new Intent(webView.getContext(), UJWebviewSelectPhotoActivity.class));
        return true;
    }

    public static ValueCallback<Uri[]> getFilePathCallback() {
        return filePathCallback;
    }

    public static void clearCallback() {
        filePathCallback = null;
    }

    public static void resetChooser() {
        chooserOpen = false;
    }
}
