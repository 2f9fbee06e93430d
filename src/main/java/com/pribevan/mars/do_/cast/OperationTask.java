package com.pribevan.mars.do_.cast;

/** The failure path of a command: reports the latest setup result and the command to the callback. */
class OperationTask implements Runnable {
    final BillingClientWrapper owner;
    final int command;

    OperationTask(BillingClientWrapper owner, int command) {
        this.owner = owner;
        this.command = command;
    }

    @Override
    public void run() {
        if (owner.callback == null) {
            owner.logWarn("command " + command + " failed with no callback, result " + owner.lastResult.getResponseCode());
            return;
        }
        owner.callback.onRequestFailed(owner.lastResult, command);
    }
}
