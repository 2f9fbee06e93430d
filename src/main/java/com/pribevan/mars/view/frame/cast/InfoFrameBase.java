package com.pribevan.mars.view.frame.cast;

import com.pribevan.mars.core.view.BaseFrame;

/** An SDK screen about the player's account. */
public abstract class InfoFrameBase extends BaseFrame {
    protected InfoFrameBase(String layoutName, Object[] params) {
        super(layoutName);
    }
}
