/*
 * Relays the result of a purchase acknowledgement to the owning wrapper's callback through
 * onConsumeResult, pairing it with the purchase token kept on the task, because the response
 * itself carries only a BillingResult.
 */
package com.pribevan.mars.do_.cast;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

import org.jetbrains.annotations.NotNull;

class AcknowledgeListener implements AcknowledgePurchaseResponseListener {

    final AcknowledgeTask task;

    AcknowledgeListener(AcknowledgeTask task) {
        this.task = task;
    }

    @Override
    public void onAcknowledgePurchaseResponse(@NotNull BillingResult result) {
        task.owner.callback.onConsumeResult(result, task.purchaseToken);
    }

}
