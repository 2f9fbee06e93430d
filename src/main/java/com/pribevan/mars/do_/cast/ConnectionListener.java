/*
 * Reports the outcome of a billing service connection attempt back to its BillingClientWrapper. It
 * updates the wrapper's connected flag and lastResult, notifies the wrapper's callback first, and
 * then runs the success or failure action supplied when the connection was started.
 */
package com.pribevan.mars.do_.cast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

import org.jetbrains.annotations.NotNull;

class ConnectionListener implements BillingClientStateListener {
    final BillingClientWrapper owner;
    final Runnable onSuccess;
    final Runnable onFailure;

    ConnectionListener(BillingClientWrapper owner, Runnable onSuccess, Runnable onFailure) {
        this.owner = owner;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    @Override
    public void onBillingServiceDisconnected() {
        owner.connected = false;

        // A callback that throws also skips onFailure, because both calls share this try block.
        try {
            owner.callback.onBillingServiceDisconnected();

            if (onFailure != null)
                onFailure.run();

        }catch (Exception e){
            owner.logError(e.getMessage());
        }
    }

    @Override
    public void onBillingSetupFinished(@NotNull BillingResult billingResult) {
        owner.logDebug("Billing Setup finished. Response code: " + billingResult.getResponseCode());
        owner.lastResult = billingResult;
        // Only OK runs onSuccess, which for a connection opened by execute is the deferred task;
        // any other code runs onFailure and leaves connected unchanged.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            owner.connected = true;
            owner.logInfo("Billing setup successful");
            owner.callback.onSetupFinished(billingResult);

            if (onSuccess != null)
                onSuccess.run();
        } else {
            owner.callback.onSetupFinished(billingResult);
            if (onFailure != null)
                onFailure.run();
        }
    }
}
