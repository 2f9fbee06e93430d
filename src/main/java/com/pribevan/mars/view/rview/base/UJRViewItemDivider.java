package com.pribevan.mars.view.rview.base;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/** The theme's divider between the rows of a vertical list. */
public class UJRViewItemDivider extends DividerItemDecoration {
    public UJRViewItemDivider(Context context) {
        super(context, VERTICAL);
    }
}
