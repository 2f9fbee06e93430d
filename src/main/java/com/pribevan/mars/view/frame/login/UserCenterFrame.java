/*
 * Builds a menu of user-center items from the enabled indexes 0 to 13, marks items whose menuType
 * is 0 to show their linked status, and wires a wrapped item-click listener and a scroll listener
 * that are both handed this frame. Reshow and resume rebind every row when any rows exist.
 * openEmbeddedWebView opens frame 120 with the url, title and layout name packed at positions 0, 1
 * and 2, the same positions WebViewFrame reads its parameters from.
 */
package com.pribevan.mars.view.frame.login;

import android.content.res.Configuration;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.pribevan.mars.MarsDefines;
import com.pribevan.mars.core.MarsMain;
import com.pribevan.mars.core.common.utils.UjTools;
import com.pribevan.mars.view.FrameManager;
import com.pribevan.mars.view.frame.cast.AccountInfoFrame;
import com.pribevan.mars.view.rview.UJUserCenterItemAdapter;
import com.pribevan.mars.view.rview.base.UJRViewAdapterBase;
import com.pribevan.mars.view.rview.base.UJRViewItemDivider;
import com.pribevan.mars.view.rview.delegate.UserCenterItemDelegate;
import com.pribevan.mars.view.rview.singledata.SingleUserCenterItem;

import java.util.ArrayList;
import java.util.List;

public class UserCenterFrame extends AccountInfoFrame {
    UJUserCenterItemAdapter adapter = null;
    private UJRViewAdapterBase.OnItemClickListener itemClickListener = wrapClickListener(new UserCenterItemClickListener(this));
    final ImageView arrowImage;

    public UserCenterFrame(Object[] infoObj) {
        super("view_user_center", infoObj);

        setTitleText(UjTools.GetStringResource("title_user_center"));
        arrowImage = (ImageView) findViewByName("imgDown");

        List<SingleUserCenterItem> items = new ArrayList<SingleUserCenterItem>();
        for (int i = 0; i < 14; i++) {
            if (MarsDefines.isUserCenterItemEnabled(i)) {
                SingleUserCenterItem item = new SingleUserCenterItem(i);
                // Only items with menuType 0 get the linked-status flag; every other enabled item
                // keeps its default.
                if (item.menuType == 0) {
                    item.enableLinkedStatus = true;
                }
                items.add(item);
            }
        }

        adapter = new UJUserCenterItemAdapter(MarsMain.Instance().GetContext(), items);
        adapter.addItemViewDelegate(new UserCenterItemDelegate(getContentView()));
        adapter.setOnItemClickListener(itemClickListener);
        // Uses the same row height fractions as the account binding list, 0.32 in landscape and
        // 0.16 in portrait.
        if (UjTools.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            adapter.setItemHeightPercent(0.32F);
        } else {
            adapter.setItemHeightPercent(0.16F);
        }


        RecyclerView menuList = (RecyclerView) findViewByName("list_menu");
        menuList.addItemDecoration(new UJRViewItemDivider(MarsMain.Instance().GetContext()));
        menuList.setAdapter(adapter);
        menuList.addOnScrollListener(new UserCenterScrollListener(this));
        menuList.setMotionEventSplittingEnabled(false);

        onInitialized();
    }

    @Override
    public boolean isReusable() {
        return false;
    }

    @Override
    protected void onReshow(Object[] infoObj) {
        // Only rebinds the rows; it does not call the superclass onReshow.
        refreshAdapter();
    }

    private void refreshAdapter() {
        if (adapter != null && adapter.getItemCount() > 0) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshAdapter();
    }

    /**
     * Always requests the "view_webview_embedded" layout, so the opened web view shows the given
     * title in its top bar.
     */
    final void openEmbeddedWebView(String title, String url) {
        FrameManager.getInstance().openFrame(
                120,
                new String[] { url, title , "view_webview_embedded" });
    }
}
