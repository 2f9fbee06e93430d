package com.pribevan.mars.view;

import static com.pribevan.mars.platform.MarsPlatform.MARS_PLATFORM_MSG_BIND_SUCCESS;
import static com.pribevan.mars.platform.MarsPlatform.MARS_PLATFORM_MSG_LOGIN_SUCCESS;
import static com.pribevan.mars.stubs.UnrealEngineShadow.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pribevan.mars.R;
import com.pribevan.mars.TestHost;
import com.pribevan.mars.core.LoginMgr;
import com.pribevan.mars.platform.PlatformMgr;
import com.pribevan.mars.stubs.SignInStandIn;
import com.pribevan.mars.view.frame.login.VerifyCodeFrameView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrameManagerTest {
    private Activity activity;
    private final FrameManager frames = FrameManager.getInstance();

    @Before
    public void startGame() throws Exception {
        activity = TestHost.start();
        // Screens is made only after the host has started, because every Screens call reads this
        // activity's content view.
        screens = new Screens(activity);
    }

    private Screens screens;

    private View top() {
        return screens.top();
    }

    private String text(int id) {
        return screens.text(id);
    }

    private int rows() {
        // Counts the adapter's items rather than laid-out rows, so no measure or layout is needed
        // here, unlike Screens.row.
        return ((RecyclerView) top().findViewById(R.id.list_menu)).getAdapter().getItemCount();
    }

    @Test
    public void everyFrameOpensByItsId() {
        frames.openFrame(100);
        assertEquals("Log in", text(R.id.textTitle));
        assertEquals(5, rows());
        frames.openFrame(101);
        assertEquals("Log in with player ID", text(R.id.textTitle));
        assertNotNull(top().findViewById(R.id.accountIdInput));
        frames.openFrame(111);
        assertEquals("User center", text(R.id.textTitle));
        assertEquals(13, rows());
        frames.openFrame(110);
        assertEquals("Account", text(R.id.textTitle));
        frames.openFrame(109);
        assertEquals("Link account", text(R.id.textTitle));
        assertEquals(5, rows());
        // The field is static, so it is set before the open for frame 102 to be built for a phone
        // code; for a phone code the mail code layout stays invisible.
        VerifyCodeFrameView.verifyCodeType = VerifyCodeFrameView.VerifyCodeType.Phone;
        frames.openFrame(102);
        assertEquals("Enter the code", text(R.id.textTitle));
        assertEquals(View.INVISIBLE, top().findViewById(R.id.Email_VerifyCode_ConstraintLayout).getVisibility());
        frames.showFrameWithOptions(103, false, false, false, new Object[]{true, false});
        assertEquals("Terms of service", text(R.id.textTitle));
        assertEquals("Agree", text(R.id.readme_ask_agree));
        frames.openFrame(115, new String[]{"http://127.0.0.1:18480/page/shop", "3"});
        assertEquals("Purchases", text(R.id.textTitle));
        frames.openFrame(116, new String[]{"http://127.0.0.1:18480/page/news"});
        assertNotNull(top().findViewById(R.id.webview));
        frames.openFrame(117, new String[]{"http://127.0.0.1:18480/page/news"});
        assertEquals(View.INVISIBLE, top().findViewById(R.id.btnTitleBarClose).getVisibility());
        frames.openFrame(120, new String[]{"http://127.0.0.1:18480/page/news", "News", "view_webview_embedded"});
        assertEquals("News", text(R.id.textTitle));

        // Frame 0 with no params empties the stack: every frame opened above is removed, leaving
        // the content view with no children.
        frames.showFrame(0, null);
        assertEquals(0, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
        assertFalse(frames.checkCondition(121));
    }

    @Test
    public void accountHeaderShowsGuestOrTheBoundPlatform() throws Exception {
        LoginMgr.Instance().LoginByHashAccountId();
        await(MARS_PLATFORM_MSG_LOGIN_SUCCESS);
        frames.openFrame(111);
        assertEquals("Guest", text(R.id.textUserName));
        assertEquals(LoginMgr.Instance().GetPlayerID(), text(R.id.textAccountID));

        PlatformMgr.Instance().register(3, new SignInStandIn("erin"));
        LoginMgr.Instance().BindByGooglePlay();
        await(MARS_PLATFORM_MSG_BIND_SUCCESS);
        frames.openFrame(109);
        assertEquals("Google Play", text(R.id.textUserName));
        assertTrue(((android.widget.ImageView) top().findViewById(R.id.imgPlatformIcon)).getDrawable() != null);
        assertEquals("", text(R.id.warning_textView));
    }
}
