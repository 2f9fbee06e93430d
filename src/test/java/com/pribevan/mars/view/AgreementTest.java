/*
 * Checks the agreement frames that a Google Play login opens once GameServer has agreement
 * updates. The terms page comes first, then the privacy page, and each has an agree button enabled
 * only after the page loads and a countdown runs. Agreeing to both ends the login and stores the
 * privacy time. Declining, by button or back key, ends the login with AGREEMENT_DECLINED and
 * stores nothing; the terms page then opens again at the next login.
 */
package com.pribevan.mars.view;

import static com.pribevan.mars.platform.MarsPlatform.MARS_PLATFORM_MSG_AGREEMENT_DECLINED;
import static com.pribevan.mars.platform.MarsPlatform.MARS_PLATFORM_MSG_LOGIN_SUCCESS;
import static com.pribevan.mars.stubs.UnrealEngineShadow.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.pribevan.mars.R;
import com.pribevan.mars.TestHost;
import com.pribevan.mars.core.LoginMgr;
import com.pribevan.mars.core.common.storage.PlayerStorage;
import com.pribevan.mars.platform.PlatformMgr;
import com.pribevan.mars.stubs.GameServer;
import com.pribevan.mars.stubs.SignInStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AgreementTest {
    private Screens screens;

    @Before
    public void startGame() throws Exception {
        screens = new Screens(TestHost.start());
        // The second value, 200, is the privacy time stored once both pages are accepted.
        GameServer.setAgreementUpdate(100, 200);
    }

    /** Logs in with Google Play; the agreement frame opens instead of the login's end. */
    private void loginToTheAgreement() throws Exception {
        PlatformMgr.Instance().register(3, new SignInStandIn("fred"));
        LoginMgr.Instance().LoginByGooglePlay();
        // Waits up to 2 s, 200 times 10 ms, for a frame to open on top.
        for (int i = 0; i < 200 && screens.top() == null; i++) {
            Thread.sleep(10);
        }
    }

    /** The page loads (or its wait runs out), then the countdown runs. */
    private void readThePage() {
        assertFalse(screens.top().findViewById(R.id.readme_ask_agree).isEnabled());
        // Two looper idles, 17 s in all, run the page wait and then the countdown.
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertTrue(screens.top().findViewById(R.id.readme_ask_agree).isEnabled());
    }

    @Test
    public void agreementThenPrivacyThenTheLoginEnds() throws Exception {
        loginToTheAgreement();
        assertEquals("Terms of service", screens.text(R.id.textTitle));
        readThePage();
        screens.click(R.id.readme_ask_agree);
        assertEquals("Privacy policy", screens.text(R.id.textTitle));
        readThePage();
        screens.click(R.id.readme_ask_agree);

        // The login ends only after the second agree, as a new account on platform 3.
        assertTrue(await(MARS_PLATFORM_MSG_LOGIN_SUCCESS).endsWith(", 3, 1]"));
        assertNull(screens.top());
        // 200, the privacy time given to GameServer, is now stored for this player.
        assertEquals(200, PlayerStorage.forPlayer(LoginMgr.Instance().GetPlayerID()).getPrivacyTime());
    }

    @Test
    public void declineEndsTheLoginAndAsksAgainNextTime() throws Exception {
        loginToTheAgreement();
        screens.click(R.id.readme_ask_decline);
        await(MARS_PLATFORM_MSG_AGREEMENT_DECLINED);
        assertNull(screens.top());
        // Declining stores no agreement time and leaves the login state at NOT_LOGIN.
        assertEquals(0, PlayerStorage.forPlayer(LoginMgr.Instance().GetPlayerID()).getAgreementTime());
        assertEquals(LoginMgr.LoginState.NOT_LOGIN, LoginMgr.Instance().GetLoginState());

        // With nothing stored, the next login opens the terms page again.
        loginToTheAgreement();
        assertEquals("Terms of service", screens.text(R.id.textTitle));
    }

    @Test
    public void backKeyDeclinesAndLeavesEveryPendingPageUnaccepted() throws Exception {
        loginToTheAgreement();
        // The back key acts as a decline: the frame closes, and the privacy page, never reached,
        // stays unaccepted with time 0.
        screens.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        await(MARS_PLATFORM_MSG_AGREEMENT_DECLINED);
        assertNull(screens.top());
        assertEquals(0, PlayerStorage.forPlayer(LoginMgr.Instance().GetPlayerID()).getPrivacyTime());
    }
}
