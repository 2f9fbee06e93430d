/*
 * Builds the user-center rows: the item's title, plus a linked or not-linked status that only link
 * items show.
 */
package com.pribevan.mars.view.rview.delegate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pribevan.mars.R;
import com.pribevan.mars.core.LoginMgr;
import com.pribevan.mars.core.common.utils.UjTools;
import com.pribevan.mars.view.rview.base.UJRViewAdapterBase;
import com.pribevan.mars.view.rview.singledata.SingleUserCenterItem;

/** A user-center row: the title and, where enabled, whether the item's platform is linked. */
public class UserCenterItemDelegate implements UJRViewAdapterBase.ItemViewDelegate<SingleUserCenterItem> {
    /**
     * Its context, rather than the list's, inflates the rows.
     */
    private final View contentView;

    /** contentView: the frame whose theme the rows take. */
    public UserCenterItemDelegate(View contentView) {
        this.contentView = contentView;
    }

    @Override
    public View createRow(ViewGroup parent) {
        // Inflating with contentView's context gives the rows the frame's theme instead of
        // whatever context the parent list carries.
        return LayoutInflater.from(contentView.getContext()).inflate(R.layout.item_user_center, parent, false);
    }

    @Override
    public void bindRow(View row, SingleUserCenterItem item) {
        ((TextView) row.findViewById(R.id.textItemTitle)).setText(item.getMenuTitle());
        TextView status = row.findViewById(R.id.textLinkedStatus);
        // enableLinkedStatus starts false, so the status shows only where the caller has enabled
        // it.
        status.setVisibility(item.enableLinkedStatus ? View.VISIBLE : View.GONE);
        // The text is set even when the status is hidden; items that are not account links have
        // linkedPlatform 0, which is looked up all the same.
        status.setText(UjTools.GetStringResource(LoginMgr.Instance().IsBindPlatform(item.linkedPlatform) ? "text_linked" : "text_not_linked"));
    }
}
