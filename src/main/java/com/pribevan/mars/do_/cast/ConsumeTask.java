/*
 * When run, consumes a purchase with the given params on the owner's billing client; the
 * asynchronous answer goes to a ConsumeListener handed this task.
 */
package com.pribevan.mars.do_.cast;

import com.android.billingclient.api.ConsumeParams;

class ConsumeTask implements Runnable {
    final BillingClientWrapper owner;
    final ConsumeParams params;

    ConsumeTask(BillingClientWrapper owner, ConsumeParams params) {
        this.owner = owner;
        this.params = params;
    }

    @Override
    public void run() {
        owner.billingClient.consumeAsync(params, new ConsumeListener(this));
    }
}
