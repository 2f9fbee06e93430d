/*
 * Checks that a restore, started by a query-purchases answer, finishes two things: a purchase the
 * store still holds, and a consume record saved earlier but never reported. Both orders are made
 * through real purchase calls so that the server knows them. The test plays every store callback
 * itself.
 */
package com.pribevan.mars.billing;

import static com.pribevan.mars.billing.PlayStore.OK;
import static com.pribevan.mars.billing.PlayStore.billing;
import static com.pribevan.mars.platform.GooglePlatform.GOOGLE_PLATFORM_PURCHASE_UPDATED_MSG;
import static com.pribevan.mars.platform.GooglePlatform.GOOGLE_PLATFORM_SEND_UJ_ORDER_LIST;
import static com.pribevan.mars.stubs.UnrealEngineShadow.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class GoogleBillingRestoreTest {
    /**
     * Starts a purchase so that the server makes an order, then returns that order's UJ id read
     * from the PURCHASE_UPDATED message.
     */
    private String order(String sku) throws Exception {
        billing.purchase(sku, "");
        Matcher order = Pattern.compile("\"playerAuthToken\":\"(UJ\\d+)\"").matcher(await(GOOGLE_PLATFORM_PURCHASE_UPDATED_MSG));
        assertTrue(order.find());
        return order.group(1);
    }

    @Test
    public void restoreFinishesQueriedPurchasesAndSavedRecords() throws Exception {
        String playerId = PlayStore.ready("gem.100", "gem.500");
        // An earlier run consumed the first purchase and stopped before its server report.
        Purchase consumed = PlayStore.purchase("GPA.1", "gem.100", "token-1", order("gem.100"), playerId);
        new ConsumeStore().saveConsumeResult("", consumed, "0");
        // Keeps the second purchase outside the one-second refusal window.
        Thread.sleep(1000);
        // The second the store still holds, never verified.
        Purchase held = PlayStore.purchase("GPA.2", "gem.500", "token-2", order("gem.500"), playerId);

        // Only the held purchase is in the query answer; the saved GPA.1 record has to be found in
        // ConsumeStore.
        billing.onQueryPurchasesResponse(OK, Collections.singletonList(held));
        // The code -1 on GPA.2 shows that its consume has gone out and is waiting for the store's
        // answer.
        PlayStore.until(() -> "-1".equals(new ConsumeStore().getConsumeResultCode("GPA.2")));
        billing.onConsumeResponse(OK, "token-2");
        // The report covers both orders once the GPA.2 consume is answered.
        assertEquals("game <- 2 " + GOOGLE_PLATFORM_SEND_UJ_ORDER_LIST + " [2]", await(GOOGLE_PLATFORM_SEND_UJ_ORDER_LIST));
        assertTrue(new ConsumeStore().getUnfinishedRecords().isEmpty());
    }
}
