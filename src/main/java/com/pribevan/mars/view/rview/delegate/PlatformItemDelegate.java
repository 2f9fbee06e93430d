/*
 * Builds the rows of the sign-in platform list, with the platform's icon and display name.
 */
package com.pribevan.mars.view.rview.delegate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribevan.mars.R;
import com.pribevan.mars.core.common.utils.UjTools;
import com.pribevan.mars.view.rview.base.UJRViewAdapterBase;
import com.pribevan.mars.view.rview.singledata.SinglePlatformItem;

/** A sign-in row: the platform's icon and name. */
public class PlatformItemDelegate implements UJRViewAdapterBase.ItemViewDelegate<SinglePlatformItem> {
    @Override
    public View createRow(ViewGroup parent) {
        // The row is inflated unattached, because RecyclerView adds it to the list itself.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_platform, parent, false);
    }

    @Override
    public void bindRow(View row, SinglePlatformItem item) {
        bindPlatform(row, item);
    }

    /**
     * Shared with AccountBindingItemDelegate, so both lists show a platform the same way; the icon
     * is the image named butn_platform_ followed by the id, for example butn_platform_3 for id 3.
     */
    static void bindPlatform(View row, SinglePlatformItem item) {
        ((ImageView) row.findViewById(R.id.imgPlatformIcon)).setImageDrawable(UjTools.GetImageResource(item.iconName));
        ((TextView) row.findViewById(R.id.textPlatformName)).setText(item.displayName);
    }
}
