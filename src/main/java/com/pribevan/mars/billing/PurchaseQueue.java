package com.pribevan.mars.billing;

import com.android.billingclient.api.Purchase;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

/**
 * Purchases waiting for their next step, in order, with the phase of each purchase token. A purchase queued again
 * keeps its place and takes the new phase. A token's phase stays known after next() has handed out its purchase.
 */
class PurchaseQueue {
    private final ArrayDeque<Purchase> queue = new ArrayDeque<>();
    private final Map<String, Integer> phases = new HashMap<>();

    void enqueue(Purchase purchase, int phase) {
        boolean queued = false;
        for (Purchase waiting : queue) {
            queued |= waiting.getPurchaseToken().equals(purchase.getPurchaseToken());
        }
        if (!queued) {
            queue.add(purchase);
        }
        phases.put(purchase.getPurchaseToken(), phase);
    }

    /** The next purchase, or null when none waits. */
    Purchase next() {
        return queue.poll();
    }

    /** The phase that the token was last queued with; 0 for a token never queued. */
    int getPhase(String purchaseToken) {
        Integer phase = phases.get(purchaseToken);
        return phase == null ? 0 : phase;
    }

    boolean isEmpty() {
        return queue.isEmpty();
    }

    int size() {
        return queue.size();
    }
}
