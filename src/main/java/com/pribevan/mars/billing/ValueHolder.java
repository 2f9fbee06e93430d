package com.pribevan.mars.billing;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds reward purchases (first SKU ending ".rew"), which the server neither verifies nor is told of, and hands
 * them to the local consume when the purchase chain has ended.
 */
class ValueHolder {
    private static final ValueHolder instance = new ValueHolder();
    private final Map<String, Purchase> rewards = new LinkedHashMap<>();

    static ValueHolder getInstance() {
        return instance;
    }

    void onRewardPurchase(Purchase purchase) {
        rewards.put(purchase.getPurchaseToken(), purchase);
    }

    void onPurchaseFinished() {
        List<Purchase> held = new ArrayList<>(rewards.values());
        rewards.clear();
        GoogleBillingManager.getInstance().consumePurchases(held);
    }
}
