package com.pribevan.mars.view.frame.login;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Shows a list's down arrow only while the list can still scroll down. */
class DownArrowScrollListener extends RecyclerView.OnScrollListener {
    private final ImageView arrow;

    DownArrowScrollListener(ImageView arrow) {
        this.arrow = arrow;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        arrow.setVisibility(recyclerView.canScrollVertically(1) ? View.VISIBLE : View.INVISIBLE);
    }
}
