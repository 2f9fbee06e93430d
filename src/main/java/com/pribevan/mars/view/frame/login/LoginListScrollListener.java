/*
 * Shows or hides a LoginMainFrameView's scroll arrows after each scroll, keeping an arrow visible
 * only while the list can still move in that direction.
 */
package com.pribevan.mars.view.frame.login;

import android.content.res.Configuration;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pribevan.mars.core.common.utils.UjTools;

import org.jetbrains.annotations.NotNull;

class LoginListScrollListener extends RecyclerView.OnScrollListener
{
    final LoginMainFrameView frame;
    LoginListScrollListener(LoginMainFrameView frame)
    {
        this.frame = frame;
    }

    @Override
    public void onScrollStateChanged(@NotNull RecyclerView recyclerView, int newState)
    {
        // Adds nothing to the base behaviour.
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(@NotNull RecyclerView recyclerView, int dx, int dy)
    {
        super.onScrolled(recyclerView, dx, dy);
        // the arrows only exist for the orientation the frame was built in
        if (frame.lastOrientation != UjTools.getOrientation())
        {
            // After a rotation, the arrow fields for the new orientation can be null, so nothing
            // is touched.
            return;
        }
        if (UjTools.getOrientation() == Configuration.ORIENTATION_LANDSCAPE)
        {
            // Direction 1 asks whether the list can move toward its end, and -1 toward its start.
            // INVISIBLE keeps the arrow's layout space.
            frame.rightArrow.setVisibility(recyclerView.canScrollHorizontally(1) ? View.VISIBLE : View.INVISIBLE);
            frame.leftArrow.setVisibility(recyclerView.canScrollHorizontally(-1) ? View.VISIBLE : View.INVISIBLE);
        }
        else
        {
            frame.downArrow.setVisibility(recyclerView.canScrollVertically(1) ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
