/*
 * Singleton channel whose sent-code replies open the verify frame in Email mode and notify
 * MailVerify.Callback. Sending, checking and reply handling come from VerifyCodePlatform.
 */
package com.pribevan.mars.platform;

import com.pribevan.mars.mail.MailVerify;
import com.pribevan.mars.view.frame.login.VerifyCodeFrameView;

/** Verify codes by mail (type 0). */
public class MailVerifyPlatform extends VerifyCodePlatform {
    private static final MailVerifyPlatform _instance = new MailVerifyPlatform();

    private MailVerifyPlatform() {
        super(0, VerifyCodeFrameView.VerifyCodeType.Email);
    }

    public static MailVerifyPlatform Instance() {
        return _instance;
    }

    @Override
    protected CodeArrivedCallback callback() {
        // onReply checks this for null before calling it.
        return MailVerify.Callback;
    }
}
