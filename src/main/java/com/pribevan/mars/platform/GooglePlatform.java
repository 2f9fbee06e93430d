package com.pribevan.mars.platform;

/** Google Play (platform 3). */
public class GooglePlatform {
    private static final GooglePlatform _instance = new GooglePlatform();

    public static GooglePlatform Instance() {
        return _instance;
    }

    public static void SignOut() {
        PlatformMgr.Instance().SignOut(3);
    }
}
