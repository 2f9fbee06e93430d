package com.pribevan.mars.view.rview;

import android.content.Context;

import com.pribevan.mars.view.rview.base.UJRViewAdapterBase;
import com.pribevan.mars.view.rview.singledata.SinglePlatformItem;

import java.util.List;

/** A list of platforms; a click reports the platform id. */
public class UJAccountBindingItemAdapter extends UJRViewAdapterBase<SinglePlatformItem> {
    /** The rows take their context from the list. */
    public UJAccountBindingItemAdapter(Context context, List<SinglePlatformItem> items) {
        super(items);
    }

    @Override
    protected int getItemType(SinglePlatformItem item) {
        return item.platformId;
    }
}
