/*
 * Signs platform 1 out through PlatformMgr, which skips ids that have no registered sign-in.
 */
package com.pribevan.mars.platform;

/** Facebook (platform 1). */
public class FacebookPlatform {
    public static void LogOut() {
        PlatformMgr.Instance().SignOut(1);
    }
}
