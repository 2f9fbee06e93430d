/*
 * Robolectric tests for the verify-code frame, each starting logged in by hash account. send asks
 * a platform to send a code to an address, waits for the sent message and checks that the opened
 * frame shows that address; type fills the code field. A full six-digit entry is checked with no
 * button press, while a shorter one sends nothing. Codes are read from the stub server's mailbox,
 * which keeps the last code per address.
 */
package com.pribevan.mars.view;

import static com.pribevan.mars.platform.MarsPlatform.MARS_PLATFORM_MSG_LOGIN_SUCCESS;
import static com.pribevan.mars.platform.MarsPlatform.MARS_PLATFORM_MSG_VERIFY_CODE_RESULT;
import static com.pribevan.mars.platform.MarsPlatform.MARS_PLATFORM_MSG_VERIFY_CODE_SENT;
import static com.pribevan.mars.stubs.UnrealEngineShadow.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.pribevan.mars.R;
import com.pribevan.mars.TestHost;
import com.pribevan.mars.core.LoginMgr;
import com.pribevan.mars.core.common.utils.UjTools;
import com.pribevan.mars.mail.MailVerify;
import com.pribevan.mars.platform.MailVerifyPlatform;
import com.pribevan.mars.platform.MoJoyPlatform;
import com.pribevan.mars.platform.TelephoneVerifyPlatform;
import com.pribevan.mars.platform.VerifyCodePlatform;
import com.pribevan.mars.stubs.GameServer;
import com.pribevan.mars.stubs.UnrealEngineShadow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VerifyCodeTest {
    private Screens screens;

    @Before
    public void startGame() throws Exception {
        screens = new Screens(TestHost.start());
        LoginMgr.Instance().LoginByHashAccountId();
        await(MARS_PLATFORM_MSG_LOGIN_SUCCESS);
    }

    private void type(String code) {
        ((EditText) screens.top().findViewById(R.id.verify_code_input_filed)).setText(code);
    }

    private void send(VerifyCodePlatform platform, String address, int type) throws Exception {
        platform.SendVerifyCode(address);
        // The sent message carries the platform's type, as used below 0 for mail, 1 for MoJoy and
        // 2 for phone, then 0.
        assertEquals("game <- 1 " + MARS_PLATFORM_MSG_VERIFY_CODE_SENT + " [" + type + ", 0]", await(MARS_PLATFORM_MSG_VERIFY_CODE_SENT));
        assertEquals(address, screens.text(R.id.addressInfoTextView));
    }

    @Test
    public void mailCodeEntry() throws Exception {
        send(MailVerifyPlatform.Instance(), "ann@example.com", 0);
        assertEquals(MailVerifyPlatform.Instance().GetPrefix(), screens.text(R.id.emailVerifyCodePrefixTextView));

        type("123");
        // Each typed digit fills its own box; after typing 123, the box suffixed _2 shows the
        // third digit, 3.
        assertEquals("3", screens.text(R.id.emailVerifyCodeTextView_2));
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        // Three of six digits must not be checked: after 200 ms and an idle looper, nothing has
        // reached the game.
        assertTrue(UnrealEngineShadow.received.isEmpty());

        String code = GameServer.mailbox("ann@example.com");
        // Any six digits other than the sent code are wrong: 000000 is typed unless it happens to
        // be the code, then 111111, and the server answers 67050.
        type(code.equals("000000") ? "111111" : "000000");
        assertEquals("game <- 1 " + MARS_PLATFORM_MSG_VERIFY_CODE_RESULT + " [0, 67050]", await(MARS_PLATFORM_MSG_VERIFY_CODE_RESULT));
        assertEquals(UjTools.GetStringResource("verifyCode_wrong"), ShadowToast.getTextOfLatestToast());

        type(code);
        assertEquals("game <- 1 " + MARS_PLATFORM_MSG_VERIFY_CODE_RESULT + " [0, 0]", await(MARS_PLATFORM_MSG_VERIFY_CODE_RESULT));
        // The right code answers 0 and closes the frame; the stub server also removes the code
        // from its mailbox.
        assertNull(screens.top());
        // The closed frame's view is released.
        assertNull(MailVerify.Callback);
    }

    @Test
    public void phoneAndMoJoyCodeEntry() throws Exception {
        send(TelephoneVerifyPlatform.Instance(), "+81901234567", 2);
        type(GameServer.mailbox("+81901234567"));
        assertEquals("game <- 1 " + MARS_PLATFORM_MSG_VERIFY_CODE_RESULT + " [2, 0]", await(MARS_PLATFORM_MSG_VERIFY_CODE_RESULT));

        send(MoJoyPlatform.Instance(), "bo@mojoy.example", 1);
        assertEquals(MoJoyPlatform.Instance().GetPrefix(), screens.text(R.id.emailVerifyCodePrefixTextView));
        type(GameServer.mailbox("bo@mojoy.example"));
        assertEquals("game <- 1 " + MARS_PLATFORM_MSG_VERIFY_CODE_RESULT + " [1, 0]", await(MARS_PLATFORM_MSG_VERIFY_CODE_RESULT));
    }

    @Test
    public void codeCanBeSentAgainOnceTheTimerEnds() throws Exception {
        send(MailVerifyPlatform.Instance(), "cy@example.com", 0);
        assertFalse(screens.top().findViewById(R.id.buttonRegetCode).isEnabled());

        // Idles 63 seconds of looper time so the frame's countdown ends and the button is enabled
        // again with the re-get label.
        ShadowLooper.idleMainLooper(63, TimeUnit.SECONDS);
        assertTrue(screens.top().findViewById(R.id.buttonRegetCode).isEnabled());
        assertEquals(UjTools.GetStringResource("verifyCode_Reget"), screens.text(R.id.buttonRegetCode));

        screens.click(R.id.buttonRegetCode);
        await(MARS_PLATFORM_MSG_VERIFY_CODE_SENT);
        // Sending again from the button starts a new countdown, which disables it again.
        assertFalse(screens.top().findViewById(R.id.buttonRegetCode).isEnabled());
    }
}
