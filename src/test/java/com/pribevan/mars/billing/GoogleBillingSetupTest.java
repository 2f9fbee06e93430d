/*
 * Covers GoogleBillingManager's setup path and its guards; each test starts from TestHost.start(),
 * with nobody logged in. Setup needs a login first, and then reports the library's answer and a
 * missing Google account. Init before login is refused with a code, and so is a second purchase
 * within a second. A chain of queried purchases stops after two failed verifications.
 */
package com.pribevan.mars.billing;

import static com.pribevan.mars.billing.PlayStore.OK;
import static com.pribevan.mars.billing.PlayStore.billing;
import static com.pribevan.mars.platform.GooglePlatform.GOOGLE_PLATFORM_INIT_FINISHED_MSG;
import static com.pribevan.mars.platform.GooglePlatform.GOOGLE_PLATFORM_MISS_GOOGLE_ACCOUNT_MSG;
import static com.pribevan.mars.platform.GooglePlatform.GOOGLE_PLATFORM_PURCHASE_FAIL_MSG;
import static com.pribevan.mars.platform.GooglePlatform.GOOGLE_PLATFORM_VERIFY_FAIL_MSG;
import static com.pribevan.mars.platform.MarsPlatform.MARS_PLATFORM_MSG_LOGIN_SUCCESS;
import static com.pribevan.mars.stubs.UnrealEngineShadow.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.android.billingclient.api.Purchase;
import com.pribevan.mars.TestHost;
import com.pribevan.mars.core.LoginMgr;
import com.pribevan.mars.core.common.utils.UjTools;
import com.pribevan.mars.stubs.UnrealEngineShadow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GoogleBillingSetupTest {
    @Before
    public void startGame() throws Exception {
        TestHost.start();
    }

    @Test
    public void setupReachesTheStoreAnswer() throws Exception {
        LoginMgr.Instance().LoginByHashAccountId();
        await(MARS_PLATFORM_MSG_LOGIN_SUCCESS);
        // init returns 0 only after the guest login; in initBeforeLoginIsNotSent, without a login,
        // it returns 41009.
        assertEquals(0, billing.init("key", "GooglePlay", "com.pribevan.game", "hero", 0));
        // No Play Store under Robolectric: the billing library answers BILLING_UNAVAILABLE (3).
        assertEquals("game <- 2 " + GOOGLE_PLATFORM_INIT_FINISHED_MSG + " [0, 3]", await(GOOGLE_PLATFORM_INIT_FINISHED_MSG));
        // Without a Play Store no Google account is found either: the game gets
        // MISS_GOOGLE_ACCOUNT and the player sees a NoAccountFound toast.
        assertEquals("game <- 2 " + GOOGLE_PLATFORM_MISS_GOOGLE_ACCOUNT_MSG + " [0]", await(GOOGLE_PLATFORM_MISS_GOOGLE_ACCOUNT_MSG));
        assertEquals(UjTools.GetStringResource("NoAccountFound"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void initBeforeLoginIsNotSent() {
        assertEquals(41009, billing.init("key", "GooglePlay", "com.pribevan.game", "hero", 0));
    }

    @Test
    public void purchasesWithinASecondAreRefused() throws Exception {
        // The first purchase's result is not checked; its only job is to open the one-second
        // window that the second purchase falls into.
        billing.purchase("gem.100", "");
        assertEquals(41010, billing.purchase("gem.100", ""));
        // The refusal code is both returned to the caller and sent to the game.
        assertEquals("game <- 2 " + GOOGLE_PLATFORM_PURCHASE_FAIL_MSG + " [41010]", await(GOOGLE_PLATFORM_PURCHASE_FAIL_MSG));
    }

    @Test
    public void twoFailedVerificationsStopTheChain() throws Exception {
        LoginMgr.Instance().LoginByHashAccountId();
        await(MARS_PLATFORM_MSG_LOGIN_SUCCESS);
        // Purchases for orders that the server never made.
        Purchase first = PlayStore.purchase("GPA.1", "gem.100", "token-1", "UJ404", "0");
        Purchase second = PlayStore.purchase("GPA.2", "gem.100", "token-2", "UJ405", "0");
        Purchase third = PlayStore.purchase("GPA.3", "gem.100", "token-3", "UJ406", "0");
        billing.onQueryPurchasesResponse(OK, Arrays.asList(first, second, third));
        // Two VERIFY_FAIL lines arrive, and each await removes its line from received.
        assertEquals("game <- 2 " + GOOGLE_PLATFORM_VERIFY_FAIL_MSG + " [67004]", await(GOOGLE_PLATFORM_VERIFY_FAIL_MSG));
        await(GOOGLE_PLATFORM_VERIFY_FAIL_MSG);
        // Polls for up to 5 s until the chain has nothing pending.
        PlayStore.until(() -> !billing.hasPendingPurchase());
        // The third purchase waits for the next query: no verify is sent for it.
        Thread.sleep(300);
        // After the extra wait and a looper run, nothing is pending. received holds no third
        // VERIFY_FAIL, because the two awaited lines were already taken out.
        ShadowLooper.idleMainLooper();
        assertFalse(billing.hasPendingPurchase());
        assertFalse(UnrealEngineShadow.received.toString(), UnrealEngineShadow.received.toString().contains(GOOGLE_PLATFORM_VERIFY_FAIL_MSG));
    }
}
