/*
 * Shows the user center's arrowImage only while its list can still scroll down.
 */
package com.pribevan.mars.view.frame.login;

class UserCenterScrollListener extends DownArrowScrollListener {
    final UserCenterFrame frame;

    UserCenterScrollListener(UserCenterFrame frame) {
        super(frame.arrowImage);
        this.frame = frame;
    }
}
