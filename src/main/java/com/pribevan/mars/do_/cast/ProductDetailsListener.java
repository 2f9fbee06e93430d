/*
 * Handles the answer to a product details query by passing the result and product list to the
 * owning wrapper's callback, and then, when the response code is OK, writes each product to the
 * debug log.
 */
package com.pribevan.mars.do_.cast;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;

import java.util.List;

class ProductDetailsListener implements ProductDetailsResponseListener {


    final QueryProductDetailsTask task;


    ProductDetailsListener(QueryProductDetailsTask task) {
        this.task = task;
    }

    @Override
    public void onProductDetailsResponse(@NonNull BillingResult result, @NonNull List<ProductDetails> list) {

        // The callback runs before the per-product logging, so if it throws, the catch logs the
        // message and the products are not logged; no Exception propagates back to the billing
        // library.
        try {
            task.owner.logDebug("onProductDetailsResponse, status = " + result.getResponseCode());
            task.owner.callback.onProductDetailsResponse(result, list);

            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                for (ProductDetails product : list) {
                    task.owner.logDebug("onProductDetailsResponse, = " + product.toString());
                }
            }
        }catch (Exception e){
            task.owner.logError(e.getMessage());
        }
    }
}
