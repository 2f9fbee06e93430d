package com.pribevan.mars.do_.cast;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.util.List;

/** What BillingClientWrapper reports to its store manager. */
public interface BillingCallback {
    void onBillingServiceDisconnected();

    void onSetupFinished(BillingResult result);

    void onConsumeResponse(BillingResult result, String purchaseToken);

    void onProductDetailsResponse(BillingResult result, List<ProductDetails> productDetailsList);

    void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases);

    /** A command that could not run: 1 setup, 2 product details, 3 purchase, 4 purchase query, 6 consume, 7 acknowledge. */
    void onRequestFailed(BillingResult result, int errorStep);

    /** The store's answer to the launch of a purchase flow; a null result means the flow could not be launched. */
    void onLaunchFlowFinished(BillingResult result, ProductDetails productDetails, String userProfileId, String userGroupId);

    /** The result of a consume, or of an acknowledge for a subscription. */
    void onConsumeResult(BillingResult result, String purchaseToken);
}
