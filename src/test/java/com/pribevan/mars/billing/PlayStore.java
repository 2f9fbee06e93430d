package com.pribevan.mars.billing;

import static com.pribevan.mars.platform.GooglePlatform.GOOGLE_PLATFORM_INIT_FINISHED_MSG;
import static com.pribevan.mars.platform.GooglePlatform.GOOGLE_PLATFORM_QUERY_INVENTORY_MSG;
import static com.pribevan.mars.platform.MarsPlatform.MARS_PLATFORM_MSG_LOGIN_SUCCESS;
import static com.pribevan.mars.stubs.UnrealEngineShadow.await;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.pribevan.mars.TestHost;
import com.pribevan.mars.core.LoginMgr;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Google Play's later answers, played by a test's own calls: under Robolectric there is no Play Store. */
class PlayStore {
    static final BillingResult OK = BillingResult.newBuilder().setResponseCode(0).build();
    static final GoogleBillingManager billing = GoogleBillingManager.getInstance();

    static ProductDetails product(String sku) throws Exception {
        Constructor<ProductDetails> constructor = ProductDetails.class.getDeclaredConstructor(String.class);
        constructor.setAccessible(true);
        return constructor.newInstance(new JSONObject().put("productId", sku).put("type", "inapp").put("title", sku)
                .put("name", sku).put("description", sku)
                .put("oneTimePurchaseOfferDetails", new JSONObject().put("formattedPrice", "$0.99")
                        .put("priceAmountMicros", 990000).put("priceCurrencyCode", "USD")).toString());
    }

    /** A bought purchase; ujOrder and playerId ride on it as the purchase flow sets them. */
    static Purchase purchase(String orderId, String sku, String token, String ujOrder, String playerId) throws Exception {
        return new Purchase(new JSONObject().put("orderId", orderId).put("packageName", "com.pribevan.mars")
                .put("productId", sku).put("purchaseToken", token).put("purchaseState", 0)
                .put("obfuscatedProfileId", ujOrder).put("obfuscatedAccountId", playerId).toString(), "signature");
    }

    /** Runs the main looper until condition holds (at most 5 s), as replies come back from the server. */
    static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    /** A new device logs in as a guest, inits billing, and the store answers the setup and the product details. */
    static String ready(String... skus) throws Exception {
        TestHost.start();
        LoginMgr.Instance().LoginByHashAccountId();
        await(MARS_PLATFORM_MSG_LOGIN_SUCCESS);
        billing.init("key", "GooglePlay", "com.pribevan.game", "hero", 0);
        await(GOOGLE_PLATFORM_INIT_FINISHED_MSG);

        billing.onSetupFinished(OK);
        List<ProductDetails> details = new ArrayList<>();
        for (String sku : skus) {
            details.add(product(sku));
        }
        billing.onProductDetailsResponse(OK, details);
        await(GOOGLE_PLATFORM_QUERY_INVENTORY_MSG);
        return LoginMgr.Instance().GetPlayerID();
    }
}
