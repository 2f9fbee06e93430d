/*
 * Singleton channel whose sent-code replies open the verify frame in MoJoy mode and notify
 * MoJoyMailVerify.Callback. Sending, checking and reply handling come from VerifyCodePlatform.
 */
package com.pribevan.mars.platform;

import com.pribevan.mars.mail.MoJoyMailVerify;
import com.pribevan.mars.view.frame.login.VerifyCodeFrameView;

/** Verify codes by MoJoy mail (type 1). */
public class MoJoyPlatform extends VerifyCodePlatform {
    private static final MoJoyPlatform _instance = new MoJoyPlatform();

    private MoJoyPlatform() {
        super(1, VerifyCodeFrameView.VerifyCodeType.MoJoy);
    }

    public static MoJoyPlatform Instance() {
        return _instance;
    }

    @Override
    protected CodeArrivedCallback callback() {
        return MoJoyMailVerify.Callback;
    }
}
