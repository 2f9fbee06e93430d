package com.pribevan.mars.view.frame.login;

import com.pribevan.mars.view.rview.base.UJRViewAdapterBase;

/** A platform in the list logs in with it. */
class PlatformItemClickListener implements UJRViewAdapterBase.OnItemClickListener {
    final LoginMainFrameView frame;

    PlatformItemClickListener(LoginMainFrameView frame) {
        this.frame = frame;
    }

    @Override
    public void OnClicked(int position, int itemType) {
        frame.loginWithPlatform(itemType);
    }
}
