package com.pribevan.mars.mail;

import com.pribevan.mars.platform.MoJoyPlatform;
import com.pribevan.mars.platform.VerifyCodePlatform;

/** The MoJoy mail verify code: the address and the code's prefix of the last code sent, and who hears of a new one. */
public class MoJoyMailVerify {
    public static VerifyCodePlatform.CodeArrivedCallback Callback;

    public static String GetEmailAddressCache() {
        return MoJoyPlatform.Instance().GetAddress();
    }

    public static String GetPrefixCache() {
        return MoJoyPlatform.Instance().GetPrefix();
    }
}
