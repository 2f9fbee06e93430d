/*
 * Holds the billing event names for Google Play and a static sign-out for platform id 3. The
 * singleton instance carries no state of its own.
 */
package com.pribevan.mars.platform;

/** Google Play (platform 3), and the billing events that the SDK sends to the game on target "2". */
public class GooglePlatform {
    /**
     * Each event name's string value is spelled exactly like its constant's name, so a value the
     * game receives can be matched against these identifiers directly.
     */
    public static final String GOOGLE_PLATFORM_CANCEL_PURCHASE_MSG = "GOOGLE_PLATFORM_CANCEL_PURCHASE_MSG";
    public static final String GOOGLE_PLATFORM_QUERY_INVENTORY_MSG = "GOOGLE_PLATFORM_QUERY_INVENTORY_MSG";
    public static final String GOOGLE_PLATFORM_INIT_FINISHED_MSG = "GOOGLE_PLATFORM_INIT_FINISHED_MSG";
    public static final String GOOGLE_PLATFORM_GOOGLE_PLAY_SERVICE_NOT_SUPPORTED_MSG = "GOOGLE_PLATFORM_GOOGLE_PLAY_SERVICE_NOT_SUPPORTED_MSG";
    public static final String GOOGLE_PLATFORM_MISS_GOOGLE_ACCOUNT_MSG = "GOOGLE_PLATFORM_MISS_GOOGLE_ACCOUNT_MSG";
    public static final String GOOGLE_PLATFORM_PURCHASE_FAIL_MSG = "GOOGLE_PLATFORM_PURCHASE_FAIL_MSG";
    public static final String GOOGLE_PLATFORM_VERIFY_FAIL_MSG = "GOOGLE_PLATFORM_VERIFY_FAIL_MSG";
    public static final String GOOGLE_PLATFORM_PURCHASE_FINISHED_MSG = "GOOGLE_PLATFORM_PURCHASE_FINISHED_MSG";
    public static final String GOOGLE_PLATFORM_GOOGLE_RSA_KEY_NOT_MATCH = "GOOGLE_PLATFORM_GOOGLE_RSA_KEY_NOT_MATCH";
    public static final String GOOGLE_PLATFORM_SEND_UJ_ORDER_LIST = "GOOGLE_PLATFORM_SEND_UJ_ORDER_LIST";
    public static final String GOOGLE_PLATFORM_PURCHASE_UPDATED_MSG = "GOOGLE_PLATFORM_PURCHASE_UPDATED_MSG";
    public static final String GOOGLE_PLATFORM_UJ_ORDER_LIST_MSG = "GOOGLE_PLATFORM_UJ_ORDER_LIST_MSG";

    /**
     * Created when the class loads, so Instance never returns null and every caller shares one
     * object.
     */
    private static final GooglePlatform _instance = new GooglePlatform();

    public static GooglePlatform Instance() {
        return _instance;
    }

    public static void SignOut() {
        // PlatformMgr skips the call when no sign-in is registered under 3, so calling this before
        // registration does nothing.
        PlatformMgr.Instance().SignOut(3);
    }
}
