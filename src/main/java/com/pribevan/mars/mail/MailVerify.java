package com.pribevan.mars.mail;

import com.pribevan.mars.platform.MailVerifyPlatform;
import com.pribevan.mars.platform.VerifyCodePlatform;

/** The mail verify code: the address and the code's prefix of the last code sent, and who hears of a new one. */
public class MailVerify {
    public static VerifyCodePlatform.CodeArrivedCallback Callback;

    public static String GetEmailAddressCache() {
        return MailVerifyPlatform.Instance().GetAddress();
    }

    public static String GetPrefixCache() {
        return MailVerifyPlatform.Instance().GetPrefix();
    }
}
