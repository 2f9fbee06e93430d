/*
 * A Handler callback that answers every message by logging in with the frame's sign-in platform
 * ID, then returns true to mark the message handled.
 */
package com.pribevan.mars.view.frame.login;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

class PlatformClickHandler implements Handler.Callback
{
    final LoginMainFrameView frame;
    PlatformClickHandler(LoginMainFrameView frame)
    {
        this.frame = frame;
    }

    @Override
    public boolean handleMessage(@NonNull Message message)
    {
        frame.loginWithPlatform(frame.signInPlatformId);
        return true;
    }
}
