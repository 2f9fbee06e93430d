package com.pribevan.mars.view.frame.login;

import com.pribevan.mars.view.rview.delegate.AccountBindingItemDelegate;

/** A row's bind or unbind tap goes to the binding frame. */
class AccountBindingDelegate extends AccountBindingItemDelegate {
    final AccountBindingFrame frame;

    AccountBindingDelegate(AccountBindingFrame frame) {
        this.frame = frame;
    }

    @Override
    protected void onBindClicked(int platformId) {
        frame.doBindPlatform(platformId);
    }

    @Override
    protected void onUnbindClicked(int platformId) {
        frame.doUnbindPlatform(platformId);
    }
}
