package com.pribevan.mars.TelephoneVerify;

import com.pribevan.mars.platform.TelephoneVerifyPlatform;
import com.pribevan.mars.platform.VerifyCodePlatform;

/** The SMS verify code: the phone number of the last code sent, and who hears of a new one. */
public class TelephoneVerify {
    public static VerifyCodePlatform.CodeArrivedCallback Callback;

    public static String GetPhoneNumberCache() {
        return TelephoneVerifyPlatform.Instance().GetAddress();
    }
}
