/*
 * Opens what a user-center item leads to: its page in the frame's embedded web view, or else its
 * frame.
 */
package com.pribevan.mars.view.frame.login;

import com.pribevan.mars.view.FrameManager;
import com.pribevan.mars.view.rview.base.UJRViewAdapterBase;
import com.pribevan.mars.view.rview.singledata.SingleUserCenterItem;

/** An item opens its page in frame 120, or its frame. */
class UserCenterItemClickListener implements UJRViewAdapterBase.OnItemClickListener {
    final UserCenterFrame frame;

    UserCenterItemClickListener(UserCenterFrame frame) {
        this.frame = frame;
    }

    @Override
    public void OnClicked(int position, int itemType) {
        // The item is rebuilt from itemType, which UJUserCenterItemAdapter reports and which
        // indexes SingleUserCenterItem's tables.
        SingleUserCenterItem item = new SingleUserCenterItem(itemType);
        // A page wins over a frame: item 2 (NewsURL) opens the web view, item 0 (no page, frame
        // 109) opens frame 109, and an item with neither does nothing.
        if (!item.getPageUrl().isEmpty()) {
            frame.openEmbeddedWebView(item.getMenuTitle(), item.getPageUrl());
        } else if (item.frameId != 0) {
            FrameManager.getInstance().openFrame(item.frameId);
        }
    }
}
