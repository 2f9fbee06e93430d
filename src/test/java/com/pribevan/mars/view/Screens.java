/*
 * Reads and drives the topmost frame, the last child of the activity's content view. Reads idle
 * the main looper first, and actions idle it after, so work the views have posted is done before
 * anything is checked.
 */
package com.pribevan.mars.view;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowLooper;

/** What a player sees and taps: the frame on top of the game's screen. */
public class Screens {
    private final Activity activity;

    public Screens(Activity activity) {
        this.activity = activity;
    }

    public View top() {
        ShadowLooper.idleMainLooper();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // With no frame open the index is -1 and getChildAt returns null, which tests check to see
        // that all frames have closed.
        return content.getChildAt(content.getChildCount() - 1);
    }

    public String text(int id) {
        return ((TextView) top().findViewById(id)).getText().toString();
    }

    public void click(int id) {
        top().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    public void tap(int id) {
        View view = top().findViewById(id);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
    }

    /** The row at position of the list list, laid out as on a phone. */
    public View row(int list, int position) {
        RecyclerView view = top().findViewById(list);
        // Measures and lays out the list at an exact 1080 by 1920 so RecyclerView creates view
        // holders; without layout the position lookup finds none and reading itemView throws.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view.findViewHolderForAdapterPosition(position).itemView;
    }
}
