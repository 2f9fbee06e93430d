/*
 * Robolectric tests for the web frames 115, 116, 117 and 120, each opened on a page under PAGE.
 * They cover how the billing menu routes links, how the frames close by back button, close button
 * and back key, per-frame text zoom, and the photo picker that answers a page's file input. The
 * WebView's client objects and last loaded URL are reached through Robolectric's shadow of the
 * view.
 */
package com.pribevan.mars.view;

import static com.pribevan.mars.platform.GooglePlatform.GOOGLE_PLATFORM_UJ_ORDER_LIST_MSG;
import static com.pribevan.mars.platform.MarsPlatform.MARS_PLATFORM_MSG_LOGIN_SUCCESS;
import static com.pribevan.mars.stubs.UnrealEngineShadow.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pribevan.mars.R;
import com.pribevan.mars.TestHost;
import com.pribevan.mars.core.LoginMgr;
import com.pribevan.mars.core.common.utils.UjTools;
import com.pribevan.mars.view.frame.UJWebviewSelectPhotoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebFramesTest {
    private static final String PAGE = "http://127.0.0.1:18480/page/";
    private Activity activity;
    private Screens screens;

    @Before
    public void startGame() throws Exception {
        activity = TestHost.start();
        screens = new Screens(activity);
    }

    private WebView webView() {
        return screens.top().findViewById(R.id.webview);
    }

    @Test
    public void webMenuRoutesItsLinks() throws Exception {
        LoginMgr.Instance().LoginByHashAccountId();
        await(MARS_PLATFORM_MSG_LOGIN_SUCCESS);
        FrameManager.getInstance().openFrame(115, new String[]{PAGE + "shop", "3", "GooglePlay", "com.pribevan.game", "hero"});
        WebView webView = webView();
        // The WebViewClient the frame installed; calling shouldOverrideUrlLoading directly shows
        // how each kind of link is routed.
        WebViewClient router = shadowOf(webView).getWebViewClient();

        // A support page is loaded into the same view by the frame itself (true), while any other
        // page is left to the WebView (false).
        assertTrue(router.shouldOverrideUrlLoading(webView, PAGE + "support.html"));
        assertEquals(PAGE + "support.html", shadowOf(webView).getLastLoadedUrl());
        assertFalse(router.shouldOverrideUrlLoading(webView, PAGE + "other"));
        assertTrue(router.shouldOverrideUrlLoading(webView, "browser://https://example.org/"));
        Intent browser = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Uri.parse("https://example.org/"), browser.getData());

        // close:// closes the billing menu, which reports once.
        assertTrue(router.shouldOverrideUrlLoading(webView, "close://"));
        assertNull(screens.top());
        // Closing reports the order list once; this player has made no orders, so the list is
        // empty.
        assertEquals("game <- 2 " + GOOGLE_PLATFORM_UJ_ORDER_LIST_MSG + " [0, []]", await(GOOGLE_PLATFORM_UJ_ORDER_LIST_MSG));
    }

    @Test
    public void webFramesCloseByBackAndClose() {
        FrameManager.getInstance().openFrame(116, new String[]{PAGE + "news"});
        screens.click(R.id.btnTitleBarBack);
        FrameManager.getInstance().openFrame(117, new String[]{PAGE + "news"});
        screens.click(R.id.btnTitleBarBack);
        FrameManager.getInstance().openFrame(120, new String[]{PAGE + "news", "News", "view_webview_embedded"});
        screens.click(R.id.btnTitleBarClose);
        // Back closes 116 and 117, the close button closes 120, and after all three nothing is
        // left on top.
        assertNull(screens.top());

        FrameManager.getInstance().openFrame(116, new String[]{PAGE + "news"});
        // A back key release dispatched to the frame closes it as well.
        screens.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertNull(screens.top());
    }

    @Test
    public void aWebFrameUnderAnotherScalesItsOwnPage() {
        FrameManager.getInstance().openFrame(116, new String[]{PAGE + "news"});
        View first = screens.top();
        FrameManager.getInstance().openFrame(117, new String[]{PAGE + "help"});
        int secondZoom = webView().getSettings().getTextZoom();

        first.layout(0, 0, 1600, 900);
        // Laying out only the lower frame at 1600 by 900 sets its own zoom to 167 and leaves the
        // upper frame's zoom as it was.
        assertEquals(167, ((WebView) first.findViewById(R.id.webview)).getSettings().getTextZoom());
        assertEquals(secondZoom, webView().getSettings().getTextZoom());
    }

    @Test
    public void photoPickerHandsTheImageToThePage() {
        FrameManager.getInstance().openFrame(116, new String[]{PAGE + "profile"});
        Uri[][] chosen = new Uri[1][];
        // Opening the file chooser starts UJWebviewSelectPhotoActivity; chosen is written by the
        // callback lambda.
        shadowOf(webView()).getWebChromeClient().onShowFileChooser(webView(), value -> chosen[0] = value, null);
        assertEquals(UJWebviewSelectPhotoActivity.class.getName(),
                shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getClassName());

        Uri image = Uri.parse("content://media/external/images/media/7");
        UJWebviewSelectPhotoActivity picker = Robolectric.buildActivity(UJWebviewSelectPhotoActivity.class).setup().get();
        // A separately built picker receives the result for the intent it started; with OK and the
        // image URI, the page's callback gets a one-element array and the picker finishes.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(image));
        assertArrayEquals(new Uri[]{image}, chosen[0]);
        assertTrue(picker.isFinishing());

        // Cancelled: the page gets nothing, once; the next file input leaves the cancelled one alone.
        int[] cancelAnswers = new int[1];
        // This callback must be called once, with null, when the picker is cancelled; the counter
        // records how many times it runs.
        shadowOf(webView()).getWebChromeClient().onShowFileChooser(webView(), value -> { assertNull(value); cancelAnswers[0]++; }, null);
        UJWebviewSelectPhotoActivity cancelled = Robolectric.buildActivity(UJWebviewSelectPhotoActivity.class).setup().get();
        shadowOf(cancelled).receiveResult(shadowOf(cancelled).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals(UjTools.GetStringResource("UjAlertDialogCancel"), ShadowToast.getTextOfLatestToast());
        // A picker with no callback pending (one recreated, say) is cancelled and closes.
        UJWebviewSelectPhotoActivity recreated = Robolectric.buildActivity(UJWebviewSelectPhotoActivity.class).setup().get();
        // With no callback pending, a cancelled picker still finishes.
        shadowOf(recreated).receiveResult(shadowOf(recreated).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertTrue(recreated.isFinishing());
        shadowOf(webView()).getWebChromeClient().onShowFileChooser(webView(), value -> { }, null);
        // Opening another chooser must not call the cancelled callback again, so the count stays
        // 1.
        assertEquals(1, cancelAnswers[0]);
    }
}
