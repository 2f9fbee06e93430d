/*
 * Forwards each change of the observed purchase list, which may be null, to handleQueriedPurchases
 * on the manager held by the starter that created this observer.
 */
package com.pribevan.mars.billing;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.android.billingclient.api.Purchase;

import java.util.List;

class PurchaseObserver implements Observer<List<Purchase>> {

    final PurchaseObserverStarter starter;

    PurchaseObserver(PurchaseObserverStarter starter) {
        this.starter = starter;
    }

    @Override
    public void onChanged(@Nullable List<Purchase> value) {
        // 當有最近交易時，调用
        starter.manager.handleQueriedPurchases(value);
    }
}
