/*
 * Relays a consume response, with its BillingResult and purchase token, to the owning wrapper's
 * callback through onConsumeResponse, whereas acknowledgements arrive through onConsumeResult via
 * AcknowledgeListener.
 */
package com.pribevan.mars.do_.cast;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;

import org.jetbrains.annotations.NotNull;

class ConsumeListener implements ConsumeResponseListener {

    final ConsumeTask task;

    ConsumeListener(ConsumeTask task) {
        this.task = task;
    }

    @Override
    public void onConsumeResponse(@NotNull BillingResult result, @NotNull String purchaseToken) {
        task.owner.callback.onConsumeResponse(result,purchaseToken);
    }

}
