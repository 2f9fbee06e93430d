package com.pribevan.mars.view;

import android.view.View;
import android.view.ViewGroup;

import com.pribevan.mars.core.MarsMain;
import com.pribevan.mars.core.common.utils.UjLog;
import com.pribevan.mars.core.view.BaseFrame;
import com.pribevan.mars.view.frame.EmbeddedWebFrame;
import com.pribevan.mars.view.frame.SimpleWebFrame;
import com.pribevan.mars.view.frame.WebMenuFrame;
import com.pribevan.mars.view.frame.login.AccountBindingFrame;
import com.pribevan.mars.view.frame.login.AccountLoginFrame;
import com.pribevan.mars.view.frame.login.AccountProfileFrame;
import com.pribevan.mars.view.frame.login.LoginMainFrameView;
import com.pribevan.mars.view.frame.login.ReconfirmAgreementFrame;
import com.pribevan.mars.view.frame.login.UserCenterFrame;
import com.pribevan.mars.view.frame.login.VerifyCodeFrameView;
import com.pribevan.mars.view.frame.login.WebViewFrame;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Opens the SDK's frames by id on the game's activity, keeps the ones shown (the newest on top) and calls their
 * hooks. Id 0 closes them all.
 */
public class FrameManager {
    private static final FrameManager _instance = new FrameManager();
    private static final Map<Integer, Class<? extends BaseFrame>> FRAMES = new HashMap<>();

    static {
        FRAMES.put(100, LoginMainFrameView.class);
        FRAMES.put(101, AccountLoginFrame.class);
        FRAMES.put(102, VerifyCodeFrameView.class);
        FRAMES.put(103, ReconfirmAgreementFrame.class);
        FRAMES.put(109, AccountBindingFrame.class);
        FRAMES.put(110, AccountProfileFrame.class);
        FRAMES.put(111, UserCenterFrame.class);
        FRAMES.put(114, AccountBindingFrame.class);
        FRAMES.put(115, WebMenuFrame.class);
        FRAMES.put(116, SimpleWebFrame.class);
        FRAMES.put(117, EmbeddedWebFrame.class);
        FRAMES.put(120, WebViewFrame.class);
    }

    private final List<BaseFrame> shown = new ArrayList<>();
    private final Map<BaseFrame, Integer> frameIds = new HashMap<>();
    private boolean changeAccountMode = false;

    public static FrameManager getInstance() {
        return _instance;
    }

    /** Whether id is a frame that can be opened. */
    public boolean checkCondition(int frameId) {
        return FRAMES.containsKey(frameId);
    }

    /** Whether the login frames were opened to change the account. */
    public boolean isChangeAccountMode() {
        return changeAccountMode;
    }

    public void openFrame(int frameId) {
        openFrame(frameId, null);
    }

    public void openFrame(int frameId, String[] params) {
        showFrameWithOptions(frameId, changeAccountMode, false, false, params);
    }

    /** Opens frameId, or with 0 closes every frame shown. */
    public void showFrame(int frameId, String[] params) {
        if (frameId == 0) {
            closeAll();
        } else {
            openFrame(frameId, params);
        }
    }

    /**
     * Opens frameId on top of the frames shown: closeOthers closes them first, and hideOthers takes them off the
     * screen until the frames above them close. A reusable frame already shown comes to the top with the params.
     */
    public void showFrameWithOptions(int frameId, boolean changeAccountMode, boolean closeOthers, boolean hideOthers, Object[] params) {
        if (!checkCondition(frameId)) {
            UjLog.LogWarn("no frame " + frameId);
            return;
        }
        if (closeOthers) {
            closeAll();
        }
        this.changeAccountMode = changeAccountMode;
        BaseFrame top = top();
        for (BaseFrame frame : new ArrayList<>(shown)) {
            if (frameIds.get(frame) == frameId) {
                if (frame.isReusable()) {
                    shown.remove(frame);
                    push(frame, top, hideOthers);
                    frame.reshow(params);
                    return;
                }
                closeFrame(frame);
                top = top();
            }
        }
        BaseFrame frame;
        try {
            frame = FRAMES.get(frameId).getConstructor(Object[].class).newInstance((Object) params);
        } catch (ReflectiveOperationException e) {
            UjLog.LogErr("frame " + frameId + " not built: " + e.getCause());
            return;
        }
        frameIds.put(frame, frameId);
        MarsMain.Instance().GetActivity().addContentView(frame.getContentView(),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        push(frame, top, hideOthers);
    }

    private void push(BaseFrame frame, BaseFrame top, boolean hideOthers) {
        if (top != null && top != frame) {
            top.hide();
            if (hideOthers) {
                top.getContentView().setVisibility(View.GONE);
            }
        }
        shown.add(frame);
        frame.getContentView().setVisibility(View.VISIBLE);
        frame.getContentView().bringToFront();
        frame.getContentView().requestFocus();
        frame.resume();
    }

    /** Closes frame; the frame under it, if any, is on top again. */
    public void closeFrame(BaseFrame frame) {
        if (!shown.remove(frame)) {
            return;
        }
        ViewGroup parent = (ViewGroup) frame.getContentView().getParent();
        if (parent != null) {
            parent.removeView(frame.getContentView());
        }
        frameIds.remove(frame);
        frame.finish();
        BaseFrame top = top();
        if (top != null) {
            top.getContentView().setVisibility(View.VISIBLE);
            top.getContentView().requestFocus();
            top.resume();
        }
    }

    /** Closes the frames of frameId that are shown. */
    public void closeFrame(int frameId) {
        for (BaseFrame frame : new ArrayList<>(shown)) {
            if (frameIds.get(frame) == frameId) {
                closeFrame(frame);
            }
        }
    }

    /** The frame on top shows the state again, as after a change that it shows (a bind, for one). */
    public void refresh() {
        if (top() != null) {
            top().resume();
        }
    }

    private void closeAll() {
        while (!shown.isEmpty()) {
            closeFrame(top());
        }
        changeAccountMode = false;
    }

    private BaseFrame top() {
        return shown.isEmpty() ? null : shown.get(shown.size() - 1);
    }
}
