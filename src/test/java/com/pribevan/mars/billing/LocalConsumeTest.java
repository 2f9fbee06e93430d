/*
 * Checks that a daily.rew purchase, which carries no UJ order or player, is consumed through the
 * store alone. It stays pending until the consume answer, then leaves no saved record and sends
 * the game nothing.
 */
package com.pribevan.mars.billing;

import static com.pribevan.mars.billing.PlayStore.OK;
import static com.pribevan.mars.billing.PlayStore.billing;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pribevan.mars.stubs.UnrealEngineShadow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LocalConsumeTest {
    @Test
    public void rewardPurchasesAreConsumedWithoutTheServer() throws Exception {
        PlayStore.ready("daily.rew");
        billing.onQueryPurchasesResponse(OK, Collections.singletonList(PlayStore.purchase("GPA.9", "daily.rew", "token-9", "", "")));
        ShadowLooper.idleMainLooper();
        assertTrue(billing.hasPendingPurchase());

        // Clearing received here means the final check sees only what follows the consume answer.
        UnrealEngineShadow.received.clear();
        billing.onConsumeResponse(OK, "token-9");
        // The sleep and looper run let any work started by the consume answer finish before the
        // checks.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertFalse(billing.hasPendingPurchase());
        assertTrue(new ConsumeStore().getUnfinishedRecords().isEmpty());
        // No report went to the server, so the game hears of no finished order.
        assertTrue(UnrealEngineShadow.received.toString(), UnrealEngineShadow.received.isEmpty());
    }
}
