/*
 * When run, acknowledges one purchase by its token on the owner's billing client; the store
 * answers asynchronously to an AcknowledgeListener that is handed this task.
 */
package com.pribevan.mars.do_.cast;

import com.android.billingclient.api.AcknowledgePurchaseParams;

class AcknowledgeTask implements Runnable {
    final BillingClientWrapper owner;
    final String purchaseToken;

    AcknowledgeTask(BillingClientWrapper owner, String purchaseToken) {
        this.owner = owner;
        this.purchaseToken = purchaseToken;
    }

    @Override
    public void run() {
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();
        owner.billingClient.acknowledgePurchase(params, new AcknowledgeListener(this));
    }
}
