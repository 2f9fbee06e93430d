/*
 * Receives the answer to a purchases query and logs its response code, the purchase count and the
 * time since the query started. It then passes the result and list to the owning wrapper's
 * callback.
 */
package com.pribevan.mars.do_.cast;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;

class QueryPurchasesListener implements PurchasesResponseListener {
    final QueryPurchasesTask task;
    final long startTime;

    QueryPurchasesListener(QueryPurchasesTask task, long startTime) {
        this.task = task;
        this.startTime = startTime;
    }

    @Override
    public void onQueryPurchasesResponse(@NonNull BillingResult result, @NonNull List<Purchase> list) {
        task.owner.logDebug("Query purchase was successful.");
        task.owner.logDebug("Querying in-app result code: " +
                result.getResponseCode() + " res: " + list.size());
        // Elapsed time is wall-clock milliseconds since startTime; for example, a startTime of
        // 1000 and a current time of 1250 logs 250ms.
        task.owner.logDebug("Querying purchases elapsed time: " + (System.currentTimeMillis() - startTime)
                + "ms");
        task.owner.callback.onQueryPurchasesResponse(result, list);
    }
}
