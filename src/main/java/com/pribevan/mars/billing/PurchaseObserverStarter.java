/*
 * Registers a PurchaseObserver on the manager's purchaseUpdates, bound to the process-wide
 * lifecycle owner; the hasObservers check means that running this again adds no second observer.
 */
package com.pribevan.mars.billing;

import androidx.lifecycle.ProcessLifecycleOwner;

class PurchaseObserverStarter implements Runnable{

    final GoogleBillingManager manager;

    PurchaseObserverStarter(GoogleBillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        //忽略已經註册過的观察者
        if (!manager.purchaseUpdates.hasObservers()) {
            manager.purchaseUpdates.observe(ProcessLifecycleOwner.get(),new PurchaseObserver(this));
        }
    }
}
