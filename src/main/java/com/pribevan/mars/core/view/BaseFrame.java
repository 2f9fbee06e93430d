package com.pribevan.mars.core.view;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pribevan.mars.core.MarsMain;
import com.pribevan.mars.core.common.utils.UjLog;
import com.pribevan.mars.view.FrameManager;
import com.pribevan.mars.view.rview.base.UJRViewAdapterBase;

/**
 * One SDK screen: the layout named by the frame, inflated on the game's activity, with its title bar ("topBar",
 * "textTitle", "btnTitleBarBack", "btnTitleBarClose"). FrameManager shows it and calls its hooks.
 */
public abstract class BaseFrame {
    protected final View rootView;
    private final String layoutName;

    protected BaseFrame(String layoutName) {
        this.layoutName = layoutName;
        Activity activity = MarsMain.Instance().GetActivity();
        int layoutId = activity.getResources().getIdentifier(layoutName, "layout", activity.getPackageName());
        rootView = LayoutInflater.from(activity).inflate(layoutId, null);
        // The frame takes the touches and the back key over the game.
        rootView.setClickable(true);
        rootView.setFocusableInTouchMode(true);
        rootView.setOnKeyListener(new FrameListener(this));
        SetRootBtnBackOnClicklistener(new FrameListener(this));
        SetRootBtnCloseOnClicklistener(new FrameListener(this));
        setTopBarVisibility(hasTopBar() ? View.VISIBLE : View.GONE);
    }

    public View getContentView() {
        return rootView;
    }

    public String getLayoutName() {
        return layoutName;
    }

    /** The view with this id name in the frame's layout, or null. */
    public View findViewByName(String name) {
        int id = rootView.getResources().getIdentifier(name, "id", rootView.getContext().getPackageName());
        return id == 0 ? null : rootView.findViewById(id);
    }

    /** A listener whose failure is logged rather than thrown into the game. */
    protected View.OnClickListener wrapClickListener(View.OnClickListener listener) {
        return new SafeListener(listener, null);
    }

    protected UJRViewAdapterBase.OnItemClickListener wrapClickListener(UJRViewAdapterBase.OnItemClickListener listener) {
        return new SafeListener(null, listener);
    }

    public void SetRootBtnBackOnClicklistener(View.OnClickListener listener) {
        setClickListener("btnTitleBarBack", listener);
    }

    public void SetRootBtnCloseOnClicklistener(View.OnClickListener listener) {
        setClickListener("btnTitleBarClose", listener);
    }

    private void setClickListener(String viewName, View.OnClickListener listener) {
        View view = findViewByName(viewName);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public void setTitleText(String title) {
        TextView titleText = (TextView) findViewByName("textTitle");
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    public void setBackButtonVisibility(int visibility) {
        setVisibility("btnTitleBarBack", visibility);
    }

    public void setCloseButtonVisibility(int visibility) {
        setVisibility("btnTitleBarClose", visibility);
    }

    public void setTopBarVisibility(int visibility) {
        setVisibility("topBar", visibility);
    }

    private void setVisibility(String viewName, int visibility) {
        View view = findViewByName(viewName);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /** Lays the frame out again over the whole game window, as after a rotation. */
    protected void applyLayout() {
        rootView.requestLayout();
    }

    /** The end of a frame's construction. */
    protected void onInitialized() {
        applyLayout();
    }

    protected boolean hasTopBar() {
        return true;
    }

    /** FrameManager's calls, which run the hooks below. */
    public final void reshow(Object[] params) {
        onReshow(params);
    }

    public final void resume() {
        onResume();
    }

    public final void hide() {
        onHide();
    }

    public final void finish() {
        sendPendingReport();
        onHide();
        onDestroy();
    }

    /** Opened again while shown, with new params; only a reusable frame is. */
    protected void onReshow(Object[] params) {
    }

    /** On top again: opened, or the frame above it closed. */
    protected void onResume() {
    }

    /** Covered by another frame, or closing. */
    protected void onHide() {
    }

    /** Closed: the frame is gone from the screen. */
    protected void onDestroy() {
    }

    /** Sent before the frame closes: a report that the frame owes the server. */
    protected void sendPendingReport() {
    }

    /** Whether opening the frame's id again reshows this frame rather than building a new one. */
    public boolean isReusable() {
        return true;
    }

    /** Whether back steps inside the frame (through its page history) rather than leaving it. */
    public boolean canGoBack() {
        return false;
    }

    /** Whether the back key is ignored while the frame is on top. */
    public boolean shouldBlockBack() {
        return false;
    }

    /** The title bar's back and close buttons and the back key: they leave the frame. */
    private static class FrameListener implements View.OnClickListener, View.OnKeyListener {
        private final BaseFrame frame;

        FrameListener(BaseFrame frame) {
            this.frame = frame;
        }

        @Override
        public void onClick(View v) {
            FrameManager.getInstance().closeFrame(frame);
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode != KeyEvent.KEYCODE_BACK) {
                return false;
            }
            if (event.getAction() == KeyEvent.ACTION_UP && !frame.shouldBlockBack()) {
                FrameManager.getInstance().closeFrame(frame);
            }
            return true;
        }
    }

    private static class SafeListener implements View.OnClickListener, UJRViewAdapterBase.OnItemClickListener {
        private final View.OnClickListener clickListener;
        private final UJRViewAdapterBase.OnItemClickListener itemClickListener;

        SafeListener(View.OnClickListener clickListener, UJRViewAdapterBase.OnItemClickListener itemClickListener) {
            this.clickListener = clickListener;
            this.itemClickListener = itemClickListener;
        }

        @Override
        public void onClick(View v) {
            try {
                clickListener.onClick(v);
            } catch (RuntimeException e) {
                UjLog.LogErr("click failed: " + e);
            }
        }

        @Override
        public void OnClicked(int position, int itemType) {
            try {
                itemClickListener.OnClicked(position, itemType);
            } catch (RuntimeException e) {
                UjLog.LogErr("item click failed: " + e);
            }
        }
    }
}
