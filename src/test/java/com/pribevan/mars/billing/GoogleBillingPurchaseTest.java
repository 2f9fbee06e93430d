/*
 * Drives one Google Play purchase from start to finish through GoogleBillingManager: the server
 * order, the store's launch and purchase callbacks, the consume, the server report and the order
 * list, then a second purchase. PlayStore.ready logs a player in and answers the setup and product
 * details. After that, the test plays each store callback itself and awaits the game message that
 * follows it.
 */
package com.pribevan.mars.billing;

import static com.pribevan.mars.billing.PlayStore.OK;
import static com.pribevan.mars.billing.PlayStore.billing;
import static com.pribevan.mars.platform.GooglePlatform.GOOGLE_PLATFORM_PURCHASE_FAIL_MSG;
import static com.pribevan.mars.platform.GooglePlatform.GOOGLE_PLATFORM_PURCHASE_UPDATED_MSG;
import static com.pribevan.mars.platform.GooglePlatform.GOOGLE_PLATFORM_SEND_UJ_ORDER_LIST;
import static com.pribevan.mars.platform.GooglePlatform.GOOGLE_PLATFORM_UJ_ORDER_LIST_MSG;
import static com.pribevan.mars.stubs.UnrealEngineShadow.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class GoogleBillingPurchaseTest {
    @Test
    public void purchaseRunsFromTheOrderToTheServerReport() throws Exception {
        String playerId = PlayStore.ready("gem.100");
        assertEquals(0, billing.purchase("gem.100", "receipt-url"));
        // The order id made for this purchase comes back inside the PURCHASE_UPDATED message. It
        // is fed to the store callbacks below so that they match this order.
        String created = await(GOOGLE_PLATFORM_PURCHASE_UPDATED_MSG);
        Matcher order = Pattern.compile("\"playerAuthToken\":\"(UJ\\d+)\"").matcher(created);
        assertTrue(created, order.find() && created.endsWith(", 0]"));

        // Without a Play Store the library fails the flow; the test's store launches it, answers it, then the consume.
        await(GOOGLE_PLATFORM_PURCHASE_FAIL_MSG);
        billing.onLaunchFlowFinished(OK, PlayStore.product("gem.100"), order.group(1), playerId);
        billing.onPurchasesUpdated(OK, Collections.singletonList(PlayStore.purchase("GPA.1", "gem.100", "token-1", order.group(1), playerId)));
        // The consume record is saved with code -1 before the store answers the consume, so the
        // test polls for it instead of checking at once.
        PlayStore.until(() -> new ConsumeStore().getConsumeResultCode("GPA.1") != null);
        assertEquals("-1", new ConsumeStore().getConsumeResultCode("GPA.1"));
        // The report to the server goes out, and the record is closed, only after this consume
        // answer arrives.
        billing.onConsumeResponse(OK, "token-1");
        assertEquals("game <- 2 " + GOOGLE_PLATFORM_SEND_UJ_ORDER_LIST + " [1]", await(GOOGLE_PLATFORM_SEND_UJ_ORDER_LIST));
        assertTrue(new ConsumeStore().getUnfinishedRecords().isEmpty());

        assertEquals(0, billing.requestUJOrderList());
        assertEquals("game <- 2 " + GOOGLE_PLATFORM_UJ_ORDER_LIST_MSG + " [0, [{\"orderId\":\"" + order.group(1)
                + "\",\"sku\":\"gem.100\",\"status\":\"closed\"}]]", await(GOOGLE_PLATFORM_UJ_ORDER_LIST_MSG));

        // The next purchase reaches the store again, and the game hears its answer.
        Thread.sleep(1000);
        billing.purchase("gem.100", "");
        assertTrue(await(GOOGLE_PLATFORM_PURCHASE_UPDATED_MSG).endsWith(", 0]"));
        // 3 is the same billing-unavailable code the library gives at setup; here it reaches the
        // game as a purchase failure.
        assertEquals("game <- 2 " + GOOGLE_PLATFORM_PURCHASE_FAIL_MSG + " [3]", await(GOOGLE_PLATFORM_PURCHASE_FAIL_MSG));
    }
}
