/*
 * Passes AccountBindingFrame's arrowImage to DownArrowScrollListener, which supplies all of its
 * behaviour.
 */
package com.pribevan.mars.view.frame.login;

class AccountBindingScrollListener extends DownArrowScrollListener {
    final AccountBindingFrame frame;

    AccountBindingScrollListener(AccountBindingFrame frame) {
        super(frame.arrowImage);
        this.frame = frame;
    }
}
