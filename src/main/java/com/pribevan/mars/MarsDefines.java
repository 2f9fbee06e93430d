/*
 * Answers whether an id appears in one of the integer lists in MarsSetting.json. The three public
 * checks differ only in the key they pass to listed, which reads the setting again on every call.
 */
package com.pribevan.mars;

import com.pribevan.mars.core.common.utils.UjTools;

import org.json.JSONArray;
import org.json.JSONException;

/** What MarsSetting.json enables: its lists "LoginPlatforms", "BindPlatforms" and "UserCenterItems". */
public class MarsDefines {
    public static boolean isPlatformEnabled(int platformId) {
        return listed("LoginPlatforms", platformId);
    }

    public static boolean isBindPlatformEnabled(int platformId) {
        return listed("BindPlatforms", platformId);
    }

    public static boolean isUserCenterItemEnabled(int index) {
        return listed("UserCenterItems", index);
    }

    /**
     * A list [1,3] checked for 3 matches at i=1 and returns true. A missing key comes back as "",
     * and parsing "" throws JSONException, so a missing list enables nothing.
     */
    private static boolean listed(String key, int value) {
        try {
            JSONArray list = new JSONArray(UjTools.GetMarsSetting(key));
            for (int i = 0; i < list.length(); i++) {
                if (list.getInt(i) == value) {
                    return true;
                }
            }
        } catch (JSONException e) {
            // No list: nothing is enabled.
        }
        return false;
    }
}
