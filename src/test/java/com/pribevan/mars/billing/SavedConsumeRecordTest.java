/*
 * Checks that a saved consume record with code 6 is consumed again before any report to the
 * server, even when the query answer is empty. The chain stays pending on that consume. Once the
 * store answers, the report for the unknown order UJ404 ends the chain and drops the record.
 */
package com.pribevan.mars.billing;

import static com.pribevan.mars.billing.PlayStore.OK;
import static com.pribevan.mars.billing.PlayStore.billing;
import static com.pribevan.mars.platform.MarsPlatform.MARS_PLATFORM_MSG_LOGIN_SUCCESS;
import static com.pribevan.mars.stubs.UnrealEngineShadow.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.Purchase;
import com.pribevan.mars.TestHost;
import com.pribevan.mars.core.LoginMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SavedConsumeRecordTest {
    @Test
    public void aFailedConsumeCodeConsumesAgainBeforeTheReport() throws Exception {
        PlayStore.ready("gem.100");
        Purchase purchase = PlayStore.purchase("GPA.1", "gem.100", "token-1", "UJ404", LoginMgr.Instance().GetPlayerID());
        // Code 6 is not the code 0 that the restore test saves for a consumed purchase, so this
        // record has to be consumed again.
        new ConsumeStore().saveConsumeResult("", purchase, "6");

        // Even an empty query answer makes the chain read saved records from ConsumeStore.
        billing.onQueryPurchasesResponse(OK, Collections.emptyList());
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        // The chain waits for the store's consume; no report has gone to the server.
        assertTrue(billing.hasPendingPurchase());
        // The saved code stays as it was while the consume is outstanding.
        assertEquals("6", new ConsumeStore().getConsumeResultCode("GPA.1"));

        billing.onConsumeResponse(OK, "token-1");
        PlayStore.until(() -> !billing.hasPendingPurchase());
        // The server knows no such order (67018): the record is dropped.
        assertFalse(billing.hasPendingPurchase());
        assertTrue(new ConsumeStore().getUnfinishedRecords().isEmpty());
    }
}
