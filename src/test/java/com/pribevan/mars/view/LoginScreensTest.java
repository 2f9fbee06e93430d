package com.pribevan.mars.view;

import static com.pribevan.mars.platform.MarsPlatform.MARS_PLATFORM_MSG_BIND_SUCCESS;
import static com.pribevan.mars.platform.MarsPlatform.MARS_PLATFORM_MSG_LOGIN_SUCCESS;
import static com.pribevan.mars.platform.MarsPlatform.MARS_PLATFORM_MSG_UNBIND_SUCCESS;
import static com.pribevan.mars.stubs.UnrealEngineShadow.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.pribevan.mars.R;
import com.pribevan.mars.TestHost;
import com.pribevan.mars.core.LoginMgr;
import com.pribevan.mars.core.common.utils.UjTools;
import com.pribevan.mars.platform.PlatformMgr;
import com.pribevan.mars.stubs.GameServer;
import com.pribevan.mars.stubs.SignInStandIn;
import com.pribevan.mars.stubs.UnrealEngineShadow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {
    private Screens screens;
    private final LoginMgr login = LoginMgr.Instance();

    @Before
    public void startGame() throws Exception {
        screens = new Screens(TestHost.start());
        PlatformMgr.Instance().register(3, new SignInStandIn("fred"));
        PlatformMgr.Instance().register(1, new SignInStandIn("fred"));
    }

    @Test
    public void loginScreenLogsInWithAPlatform() throws Exception {
        FrameManager.getInstance().openFrame(100);
        // The main sign-in button is pressed with a down and up touch pair through tap, not with
        // performClick.
        screens.tap(R.id.mainSignInButton);
        // Only the last two params of the login message are checked: 3 and 1 after this button, 1
        // and 1 after the second row.
        assertTrue(await(MARS_PLATFORM_MSG_LOGIN_SUCCESS).endsWith(", 3, 1]"));
        assertNull(screens.top());

        FrameManager.getInstance().openFrame(100);
        // Twitter (the list's third row) is not registered.
        screens.row(R.id.list_menu, 2).performClick();
        assertEquals(UjTools.GetStringResource("sns_platform_not_exists"), ShadowToast.getTextOfLatestToast());

        // Saved login info: the player confirms clearing it, then Facebook (the second row) logs in.
        String googlePlayer = login.GetPlayerID();
        screens.row(R.id.list_menu, 1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(await(MARS_PLATFORM_MSG_LOGIN_SUCCESS).endsWith(", 1, 1]"));
        // The second row's credential is unknown to the stub server, which makes a new player for
        // an unknown credential, so the player id must change.
        assertTrue(!googlePlayer.equals(login.GetPlayerID()));
    }

    @Test
    public void playerIdLoginChecksTheFieldsFirst() throws Exception {
        login.LoginByHashAccountId();
        await(MARS_PLATFORM_MSG_LOGIN_SUCCESS);
        String playerId = login.GetPlayerID();
        // Gives the logged-in player a password on the stub server; the player-id login below is
        // compared against it.
        GameServer.setPassword(playerId, "secret99");

        // The player id login (the list's first row) clears the saved login info first.
        FrameManager.getInstance().openFrame(100);
        screens.row(R.id.list_menu, 0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        screens.click(R.id.buttonLogin);
        assertEquals(UjTools.GetStringResource("MailAPI_WrongAccountFormat"), ((TextInputLayout) screens.top().findViewById(R.id.accountIdLayout)).getError());
        assertEquals(UjTools.GetStringResource("PasswordFormatError"), ((TextInputLayout) screens.top().findViewById(R.id.passwordLayout)).getError());

        ((TextInputEditText) screens.top().findViewById(R.id.accountIdInput)).setText("12ab");
        ((TextInputEditText) screens.top().findViewById(R.id.passwordInput)).setText("secret99");
        // Cleared so that any message caused by the next click would show; with a malformed id,
        // none may arrive within the 200 ms sleep.
        UnrealEngineShadow.received.clear();
        screens.click(R.id.buttonLogin);
        Thread.sleep(200);
        assertTrue(UnrealEngineShadow.received.isEmpty());

        ((TextInputEditText) screens.top().findViewById(R.id.accountIdInput)).setText(playerId);
        screens.click(R.id.buttonLogin);
        // A valid id with its password logs in; the message carries the player id followed by 9
        // and 0.
        assertEquals("game <- 1 " + MARS_PLATFORM_MSG_LOGIN_SUCCESS + " [" + playerId + ", 9, 0]", await(MARS_PLATFORM_MSG_LOGIN_SUCCESS));
        assertNull(screens.top());
    }

    @Test
    public void bindingScreenBindsAndUnbindsLoggedInOrOut() throws Exception {
        // Logged out: the tap logs in first, then binds, and the login frames close.
        FrameManager.getInstance().openFrame(109);
        // Logged out, the first row's bind button logs in, then binds, and the bind message
        // carries only that row's platform id, 3.
        screens.row(R.id.list_menu, 0).findViewById(R.id.buttonBind).performClick();
        await(MARS_PLATFORM_MSG_LOGIN_SUCCESS);
        assertEquals("game <- 1 " + MARS_PLATFORM_MSG_BIND_SUCCESS + " [3]", await(MARS_PLATFORM_MSG_BIND_SUCCESS));
        assertEquals("Linked", ((TextView) screens.row(R.id.list_menu, 0).findViewById(R.id.textLinkedStatus)).getText().toString());

        // Logged in: the unbind goes straight to the server.
        screens.row(R.id.list_menu, 0).findViewById(R.id.buttonBind).performClick();
        // The same button, now on a Linked row, unbinds; with a live session the stub server drops
        // the credential and the row shows Not linked again.
        assertEquals("game <- 1 " + MARS_PLATFORM_MSG_UNBIND_SUCCESS + " [3]", await(MARS_PLATFORM_MSG_UNBIND_SUCCESS));
        assertEquals("Not linked", ((TextView) screens.row(R.id.list_menu, 0).findViewById(R.id.textLinkedStatus)).getText().toString());
    }

    @Test
    public void accountMenuItemLogsInThenOpensItsPage() throws Exception {
        FrameManager.getInstance().openFrame(110);
        // The fifth item is the collection, which needs a login first.
        screens.row(R.id.list_menu, 4).performClick();
        // The row tap starts the login; the Collection frame is on top only after the login has
        // succeeded.
        await(MARS_PLATFORM_MSG_LOGIN_SUCCESS);
        assertEquals("Collection", screens.text(R.id.textTitle));
    }

    @Test
    public void userCenterOpensAnItemsPageAndCopiesTheId() throws Exception {
        login.LoginByHashAccountId();
        await(MARS_PLATFORM_MSG_LOGIN_SUCCESS);
        FrameManager.getInstance().openFrame(111);
        // Copies the shown account id to the system clipboard, which is read back through
        // ClipboardManager.
        screens.click(R.id.accountIdCopyButton);
        ClipboardManager clipboard = (ClipboardManager) screens.top().getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(login.GetPlayerID(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The third item is the news page.
        screens.row(R.id.list_menu, 2).performClick();
        assertEquals("News", screens.text(R.id.textTitle));
        // The news frame has no menu list, so its absence shows the user center is no longer on
        // top.
        assertNull(screens.top().findViewById(R.id.list_menu));
    }
}
