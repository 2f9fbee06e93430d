package com.pribevan.mars.view.rview.singledata;

import com.pribevan.mars.core.LoginMgr;

/** A sign-in platform in a list: 1 Facebook, 3 Google Play, 6 Twitter, 9 player id, 22 DMM, 23 Apple; 0 the guest. */
public class SinglePlatformItem {
    public final int platformId;
    public final CharSequence displayName;
    public final String iconName;

    public SinglePlatformItem(int platformId) {
        this.platformId = platformId;
        displayName = LoginMgr.Instance().getPlatformDisplayName(platformId);
        iconName = "butn_platform_" + platformId;
    }

    public static String getPlatformSmallIconName(int platformId) {
        return "icon_platform_" + platformId;
    }
}
