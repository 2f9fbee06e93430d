package com.pribevan.mars.view.frame.login;

import android.content.DialogInterface;

import com.pribevan.mars.core.LoginMgr;

/** Confirm clears the saved login info and logs in with the platform; cancel does nothing. */
class ClearLoginInfoConfirmAction implements DialogInterface.OnClickListener {
    final LoginMainFrameView frame;
    final int platformID;

    ClearLoginInfoConfirmAction(LoginMainFrameView frame, int platformID) {
        this.frame = frame;
        this.platformID = platformID;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            LoginMgr.Instance().ClearLoginInfo();
            frame.startPlatformLogin(platformID);
        }
    }
}
