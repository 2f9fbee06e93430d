/*
 * When run, starts an asynchronous in-app purchase query on the owner's billing client. The answer
 * goes to a QueryPurchasesListener together with this task and the time the query started, in
 * milliseconds since the epoch.
 */
package com.pribevan.mars.do_.cast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.QueryPurchasesParams;

/** Queries the in-app purchases that the store still holds. */
class QueryPurchasesTask implements Runnable {
    final BillingClientWrapper owner;

    QueryPurchasesTask(BillingClientWrapper owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build();
        owner.billingClient.queryPurchasesAsync(params, new QueryPurchasesListener(this, System.currentTimeMillis()));
    }
}
