package com.pribevan.mars.view.rview.singledata;

import com.pribevan.mars.core.common.utils.UjTools;

/**
 * An item of the user center and the account menu, by index 0 to 13: its type (the index), menu type (0 an account
 * link, 1 a page, 2 a frame), title, and the page (a MarsSetting.json key) or frame it opens.
 */
public class SingleUserCenterItem {
    public static final int ITEM_TYPE_REGISTER = 1;
    public static final int ITEM_TYPE_COL_CONFIG = 5;
    public static final int ITEM_TYPE_MEMORY = 6;
    public static final int ITEM_TYPE_ACHIEVEMENT = 7;
    public static final int ITEM_TYPE_BIRTHDAY = 8;

    private static final int[] MENU_TYPES = {2, 2, 1, 1, 1, 1, 1, 1, 1, 0, 0, 0, 1, 1};
    private static final String[] PAGES = {"", "", "NewsURL", "SupportURL", "NoticeURL", "CollectionURL", "MemoryURL",
            "AchievementURL", "BirthdayURL", "", "", "", "UserRule", "PrivacyPolicy"};
    private static final int[] FRAMES = {109, 110, 0, 0, 0, 0, 0, 0, 0, 109, 109, 109, 0, 0};
    /** The platform whose link items 9, 10 and 11 show. */
    private static final int[] LINKED_PLATFORMS = {0, 0, 0, 0, 0, 0, 0, 0, 0, 3, 1, 6, 0, 0};

    public final int itemType;
    public final int menuType;
    public final int frameId;
    public final int linkedPlatform;
    public boolean enableLinkedStatus = false;

    public SingleUserCenterItem(int index) {
        itemType = index;
        menuType = MENU_TYPES[index];
        frameId = FRAMES[index];
        linkedPlatform = LINKED_PLATFORMS[index];
    }

    public String getMenuTitle() {
        return UjTools.GetStringResource("user_center_item_" + itemType);
    }

    /** The page's address for the SDK language, or "" for an item without a page. */
    public String getPageUrl() {
        return PAGES[itemType].isEmpty() ? "" : UjTools.GetMarsSettingWithSDKLanguage(PAGES[itemType]);
    }
}
