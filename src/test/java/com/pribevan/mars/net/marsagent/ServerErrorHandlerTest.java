/*
 * Checks how three server errors reach the player and the game: a password changed on GameServer
 * during a session, a reply reporting a duplicate login, and a reply reporting a blocked account.
 * The first test goes through real requests. The other two hand a reply JSON straight to
 * MarsAgent.handleReply, then check the login state, the toast and the messages sent to the game.
 */
package com.pribevan.mars.net.marsagent;

import static com.pribevan.mars.platform.MarsPlatform.MARS_PLATFORM_MSG_ERROR;
import static com.pribevan.mars.platform.MarsPlatform.MARS_PLATFORM_MSG_LOGIN_SUCCESS;
import static com.pribevan.mars.platform.MarsPlatform.MARS_PLATFORM_MSG_NEED_RELOGIN;
import static com.pribevan.mars.platform.MarsPlatform.MARS_PLATFORM_MSG_PASSWORD_HAD_BEEN_MODIFIED;
import static com.pribevan.mars.stubs.UnrealEngineShadow.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.pribevan.mars.TestHost;
import com.pribevan.mars.core.LoginMgr;
import com.pribevan.mars.core.common.utils.UjTools;
import com.pribevan.mars.platform.PlatformMgr;
import com.pribevan.mars.stubs.GameServer;
import com.pribevan.mars.stubs.SignInStandIn;
import com.pribevan.mars.stubs.UnrealEngineShadow;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ServerErrorHandlerTest {
    private final LoginMgr login = LoginMgr.Instance();

    @Before
    public void startGame() throws Exception {
        TestHost.start();
    }

    @Test
    public void passwordChangedElsewhereEndsTheSession() throws Exception {
        PlatformMgr.Instance().register(3, new SignInStandIn("dave"));
        login.LoginByHashAccountId();
        await(MARS_PLATFORM_MSG_LOGIN_SUCCESS);
        // Changing the password on GameServer after login makes the next request in this session
        // fail with the password-modified message.
        GameServer.setPassword(login.GetPlayerID(), "changed1");

        // In the game: the message goes straight to the game.
        login.BindByGooglePlay();
        assertEquals("game <- 1 " + MARS_PLATFORM_MSG_PASSWORD_HAD_BEEN_MODIFIED + " [32]", await(MARS_PLATFORM_MSG_PASSWORD_HAD_BEEN_MODIFIED));
        assertEquals(UjTools.GetStringResource("PasswordVersionErr"), ShadowToast.getTextOfLatestToast());

        // On the login UI: a dialog, whose confirm tells the game.
        login.SetIsUJLoginUI(true);
        login.BindByGooglePlay();
        // Polls up to 100 times, 20 ms apart, for the dialog, running the main looper each time.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Until the dialog is confirmed, no MSG_ line has reached the game.
        assertFalse(UnrealEngineShadow.received.toString(), UnrealEngineShadow.received.toString().contains("MSG_"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("game <- 1 " + MARS_PLATFORM_MSG_PASSWORD_HAD_BEEN_MODIFIED + " [32]", await(MARS_PLATFORM_MSG_PASSWORD_HAD_BEEN_MODIFIED));
        // Confirming sends only the password-modified message, with no MSG_ERROR after it.
        assertFalse(UnrealEngineShadow.received.toString().contains(MARS_PLATFORM_MSG_ERROR));
    }

    @Test
    public void duplicateLoginAsksTheGameToLogInAgain() throws Exception {
        // Reply 56 with field "0" set to 17 puts LoginMgr in DUPLICATE and shows IllegalSession.
        // It also sends 17 to the game in both NEED_RELOGIN and ERROR.
        MarsAgent.handleReply(new JSONObject().put("reply", 56).put("0", "17"));
        assertEquals(LoginMgr.LoginState.DUPLICATE, login.GetLoginState());
        assertEquals(UjTools.GetStringResource("IllegalSession"), ShadowToast.getTextOfLatestToast());
        assertEquals("game <- 1 " + MARS_PLATFORM_MSG_NEED_RELOGIN + " [17]", await(MARS_PLATFORM_MSG_NEED_RELOGIN));
        assertEquals("game <- 1 " + MARS_PLATFORM_MSG_ERROR + " [17]", await(MARS_PLATFORM_MSG_ERROR));
    }

    @Test
    public void blockedAccountToastRoundsTheMinutesUp() throws Exception {
        // unlockTimeLeft 125 is 2 minutes 5 seconds, so the toast rounds up to 3 minutes.
        // platformErrorCode 3 rides on the ERROR message as its second number.
        MarsAgent.handleReply(new JSONObject().put("reply", 31).put("status", 41004).put("platformErrorCode", 3).put("unlockTimeLeft", 125));
        assertEquals(UjTools.GetStringResource("AccountBlocked_FrontString") + " 3 " + UjTools.GetStringResource("AccountBlocked_BackString"),
                ShadowToast.getTextOfLatestToast());
        assertEquals("game <- 1 " + MARS_PLATFORM_MSG_ERROR + " [41004, 3]", await(MARS_PLATFORM_MSG_ERROR));
    }
}
