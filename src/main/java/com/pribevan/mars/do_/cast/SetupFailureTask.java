package com.pribevan.mars.do_.cast;

/** A failed setup, reported as command 1. */
class SetupFailureTask extends OperationTask {
    SetupFailureTask(BillingClientWrapper owner) {
        super(owner, 1);
    }
}
