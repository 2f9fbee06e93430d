package com.pribevan.mars.view.rview;

import android.content.Context;

import com.pribevan.mars.view.rview.base.UJRViewAdapterBase;
import com.pribevan.mars.view.rview.singledata.SingleUserCenterItem;

import java.util.List;

/** A list of user-center items; a click reports the item type. */
public class UJUserCenterItemAdapter extends UJRViewAdapterBase<SingleUserCenterItem> {
    /** The rows take their context from the list. */
    public UJUserCenterItemAdapter(Context context, List<SingleUserCenterItem> items) {
        super(items);
    }

    @Override
    protected int getItemType(SingleUserCenterItem item) {
        return item.itemType;
    }
}
