package com.pribevan.mars.do_.cast;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;

import java.util.Collections;

/**
 * Launches the store's purchase flow for one product. The game server's ids ride on the purchase as its
 * obfuscated profile and account ids, so that the server can match the purchase to its order.
 */
class PurchaseTask implements Runnable {
    final BillingClientWrapper owner;
    final ProductDetails productDetails;
    final String gameServerId;
    final String gameUserId;
    final String orderId;
    final String extra;

    PurchaseTask(BillingClientWrapper owner, ProductDetails productDetails, String gameServerId, String gameUserId, String orderId, String extra) {
        this.owner = owner;
        this.productDetails = productDetails;
        this.gameServerId = gameServerId;
        this.gameUserId = gameUserId;
        this.orderId = orderId;
        this.extra = extra;
    }

    @Override
    public void run() {
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(
                        BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build()))
                .setObfuscatedProfileId(gameServerId)
                .setObfuscatedAccountId(gameUserId)
                .build();
        BillingResult result = owner.billingClient.launchBillingFlow(owner.activity, params);
        owner.logDebug("launch flow for order " + orderId + ": " + result.getResponseCode());
        owner.callback.onLaunchFlowFinished(result, productDetails, gameServerId, gameUserId);
    }
}
