/*
 * Passes AccountProfileFrame's arrowDown view to DownArrowScrollListener and adds no behaviour.
 */
package com.pribevan.mars.view.frame.login;

class AccountListScrollListener extends DownArrowScrollListener {
    final AccountProfileFrame frame;

    AccountListScrollListener(AccountProfileFrame frame) {
        super(frame.arrowDown);
        this.frame = frame;
    }
}
