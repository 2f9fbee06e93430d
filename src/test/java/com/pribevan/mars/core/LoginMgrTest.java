/*
 * Drives LoginMgr against GameServer and reads what reaches the game from UnrealEngineShadow. It
 * covers guest login by device, player id with password, login through a platform registered in
 * PlatformMgr, binding and unbinding, the session guard on requests, and an action queued to run
 * after a login. Each test starts from TestHost.start(), so nobody is logged in and the session is
 * null. LOGIN_SUCCESS carries three values: the player id, the platform type of the login (0
 * guest, 9 player id, 3 Google Play here), and 1 for a new account or 0 for an existing one.
 */
package com.pribevan.mars.core;

import static com.pribevan.mars.platform.MarsPlatform.MARS_PLATFORM_MSG_BIND_SUCCESS;
import static com.pribevan.mars.platform.MarsPlatform.MARS_PLATFORM_MSG_ERROR;
import static com.pribevan.mars.platform.MarsPlatform.MARS_PLATFORM_MSG_LOGIN_SUCCESS;
import static com.pribevan.mars.platform.MarsPlatform.MARS_PLATFORM_MSG_UNBIND_SUCCESS;
import static com.pribevan.mars.stubs.UnrealEngineShadow.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pribevan.mars.TestHost;
import com.pribevan.mars.core.common.utils.UjTools;
import com.pribevan.mars.net.NetworkDefine;
import com.pribevan.mars.net.NetworkManager;
import com.pribevan.mars.platform.PlatformMgr;
import com.pribevan.mars.stubs.GameServer;
import com.pribevan.mars.stubs.SignInStandIn;
import com.pribevan.mars.stubs.UnrealEngineShadow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginMgrTest {
    private final LoginMgr login = LoginMgr.Instance();

    @Before
    public void startGame() throws Exception {
        TestHost.start();
    }

    /**
     * Logs in as a guest, waits for LOGIN_SUCCESS and returns the player id, which other tests
     * then log in with or set a password for.
     */
    private String guestLogin() throws Exception {
        login.LoginByHashAccountId();
        await(MARS_PLATFORM_MSG_LOGIN_SUCCESS);
        return login.GetPlayerID();
    }

    @Test
    public void guestLoginMakesAnAccountOnceADevice() throws Exception {
        // Nothing is stored for login before the first guest login.
        assertFalse(login.HasInfoForLogin());
        login.LoginByHashAccountId();
        String line = await(MARS_PLATFORM_MSG_LOGIN_SUCCESS);
        String playerId = login.GetPlayerID();
        assertEquals("game <- 1 " + MARS_PLATFORM_MSG_LOGIN_SUCCESS + " [" + playerId + ", 0, 1]", line);
        assertTrue(login.IsNewAccount());
        assertEquals(LoginMgr.LoginState.LOGIN_SUCCESS, login.GetLoginState());

        // A second guest login reuses the account: same player id, and the new-account flag drops
        // to 0.
        login.LoginByHashAccountId();
        assertEquals("game <- 1 " + MARS_PLATFORM_MSG_LOGIN_SUCCESS + " [" + playerId + ", 0, 0]", await(MARS_PLATFORM_MSG_LOGIN_SUCCESS));
        assertFalse(login.IsNewAccount());
    }

    @Test
    public void playerIdLoginChecksThePassword() throws Exception {
        String playerId = guestLogin();
        // The account has no password yet, so even this password fails, with 1 as the second
        // number.
        login.LoginByPlayerIDWithPassword(playerId, "secret99");
        assertEquals("game <- 1 " + MARS_PLATFORM_MSG_ERROR + " [41004, 1]", await(MARS_PLATFORM_MSG_ERROR));

        // Once GameServer holds a password, a wrong one fails with 2 as the second number and
        // shows an AccountPasswordError toast.
        GameServer.setPassword(playerId, "secret99");
        login.LoginByPlayerIDWithPassword(playerId, "wrong999");
        assertEquals("game <- 1 " + MARS_PLATFORM_MSG_ERROR + " [41004, 2]", await(MARS_PLATFORM_MSG_ERROR));
        assertEquals(UjTools.GetStringResource("AccountPasswordError"), ShadowToast.getTextOfLatestToast());

        // The right password logs in as platform type 9, which then becomes the last login
        // platform.
        login.LoginByPlayerIDWithPassword(playerId, "secret99");
        assertEquals("game <- 1 " + MARS_PLATFORM_MSG_LOGIN_SUCCESS + " [" + playerId + ", 9, 0]", await(MARS_PLATFORM_MSG_LOGIN_SUCCESS));
        assertEquals(9, login.GetLastLoginPlatformType());

        // An unknown player id fails with 71004 and no second number.
        login.LoginByPlayerIDWithPassword("999999999", "secret99");
        assertEquals("game <- 1 " + MARS_PLATFORM_MSG_ERROR + " [71004]", await(MARS_PLATFORM_MSG_ERROR));
    }

    @Test
    public void platformLoginSignsInThroughTheRegisteredPlatform() throws Exception {
        // LoginByGooglePlay signs in through whatever is registered for type 3.
        PlatformMgr.Instance().register(3, new SignInStandIn("alice"));
        login.LoginByGooglePlay();
        String first = await(MARS_PLATFORM_MSG_LOGIN_SUCCESS);
        assertTrue(first, first.endsWith(", 3, 1]"));
        assertTrue(login.IsBindAnyPlatform());
        assertEquals(3, login.GetLastLoginPlatformType());

        // The same platform account logs in to the same player; only the new-account flag drops to
        // 0.
        login.LoginByGooglePlay();
        assertEquals(first.replace(", 1]", ", 0]"), await(MARS_PLATFORM_MSG_LOGIN_SUCCESS));

        // Twitter is not registered: a toast, and no request.
        login.LoginByTwitter();
        ShadowLooper.idleMainLooper();
        assertEquals(UjTools.GetStringResource("sns_platform_not_exists"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bindAndUnbindAPlatform() throws Exception {
        // BindByTwitter binds through whatever is registered for type 6.
        PlatformMgr.Instance().register(6, new SignInStandIn("bob"));
        guestLogin();
        assertFalse(login.IsBindAnyPlatform());

        login.BindByTwitter();
        assertEquals("game <- 1 " + MARS_PLATFORM_MSG_BIND_SUCCESS + " [6]", await(MARS_PLATFORM_MSG_BIND_SUCCESS));
        assertTrue(login.IsBindAnyPlatform());
        assertEquals(6, login.GetLastLoginPlatformType());

        // Binding the same platform again fails with 36003 and an AlreadyBind toast.
        login.BindByTwitter();
        assertEquals("game <- 1 " + MARS_PLATFORM_MSG_ERROR + " [36003]", await(MARS_PLATFORM_MSG_ERROR));
        assertEquals(UjTools.GetStringResource("AlreadyBind"), ShadowToast.getTextOfLatestToast());

        // Unbinding removes the binding and resets the last login platform to 0; a second unbind
        // then fails with 36010.
        login.UnBindTwitter();
        assertEquals("game <- 1 " + MARS_PLATFORM_MSG_UNBIND_SUCCESS + " [6]", await(MARS_PLATFORM_MSG_UNBIND_SUCCESS));
        assertFalse(login.IsBindAnyPlatform());
        assertEquals(0, login.GetLastLoginPlatformType());

        login.UnBindTwitter();
        assertEquals("game <- 1 " + MARS_PLATFORM_MSG_ERROR + " [36010]", await(MARS_PLATFORM_MSG_ERROR));
    }

    @Test
    public void requestsThatNeedASessionAreNotSentBeforeLogin() {
        // TestHost.start() set the session to null, so a BIND_PLATFORM request is refused with -1.
        assertEquals(-1, NetworkManager.getInstance().sendRequest(NetworkDefine.AgentID.MarsAgent, NetworkDefine.BIND_PLATFORM, new String[]{"6", "x"}));
    }

    @Test
    public void actionAfterLoginRunsAfterTheNextLogin() throws Exception {
        PlatformMgr.Instance().register(22, new SignInStandIn("carol"));
        // ACTION_BINDDMM binds through type 22 as soon as the guest login succeeds, with no
        // further call.
        login.SetActionAfterLogin(LoginMgr.ActionAfterLogin.ACTION_BINDDMM);
        login.LoginByHashAccountId();
        await(MARS_PLATFORM_MSG_LOGIN_SUCCESS);
        assertEquals("game <- 1 " + MARS_PLATFORM_MSG_BIND_SUCCESS + " [22]", await(MARS_PLATFORM_MSG_BIND_SUCCESS));

        // ACTION_UNBINDDMM unbinds in the same way on the next login.
        login.SetActionAfterLogin(LoginMgr.ActionAfterLogin.ACTION_UNBINDDMM);
        login.LoginByHashAccountId();
        await(MARS_PLATFORM_MSG_LOGIN_SUCCESS);
        await(MARS_PLATFORM_MSG_UNBIND_SUCCESS);
        // The action ran once: the next login runs nothing.
        login.LoginByHashAccountId();
        await(MARS_PLATFORM_MSG_LOGIN_SUCCESS);
        // Every awaited line was taken out of received. So after this wait and a looper run, an
        // empty received shows that the third login sent nothing beyond its LOGIN_SUCCESS.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertTrue(UnrealEngineShadow.received.toString(), UnrealEngineShadow.received.isEmpty());
    }
}
