package com.pribevan.mars.billing;

/** The readiness bits of GoogleBillingManager; 0 until the first init. */
class BillingStatus {
    private int status = 0;

    void addStatus(int bit) {
        status |= bit;
    }

    void removeStatus(int bit) {
        status &= ~bit;
    }

    boolean hasStatus(int bit) {
        return (status & bit) == bit;
    }

    int getStatus() {
        return status;
    }
}
