/*
 * Singleton channel whose sent-code replies open the verify frame in Phone mode and notify
 * TelephoneVerify.Callback. onReply also picks this instance for any type other than 0 or 1.
 */
package com.pribevan.mars.platform;

import com.pribevan.mars.TelephoneVerify.TelephoneVerify;
import com.pribevan.mars.view.frame.login.VerifyCodeFrameView;

/** Verify codes by SMS (type 2). */
public class TelephoneVerifyPlatform extends VerifyCodePlatform {
    private static final TelephoneVerifyPlatform _instance = new TelephoneVerifyPlatform();

    private TelephoneVerifyPlatform() {
        super(2, VerifyCodeFrameView.VerifyCodeType.Phone);
    }

    public static TelephoneVerifyPlatform Instance() {
        return _instance;
    }

    @Override
    protected CodeArrivedCallback callback() {
        return TelephoneVerify.Callback;
    }
}
