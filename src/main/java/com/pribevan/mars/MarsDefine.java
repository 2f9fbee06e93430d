package com.pribevan.mars;

/** The SDK's build-time settings. */
public class MarsDefine {
    /** 1: the register item opens frame 114, else 109. */
    public static final int CLIENT_UI_TYPE = 1;
    /** Seconds before an agreement can be accepted. */
    public static final int AGREEMENT_COUNTDOWN = 5;
    /** Facebook login through the SDK maker's own Facebook app. */
    public static final boolean USE_PRIBEVAN_FACEBOOK = false;
}
