/*
 * Stores the error string given at construction and, on a click of any button of the dialog it is
 * attached to, sends the password-modified event through MarsMain to target "1".
 */
package com.pribevan.mars.net.marsagent;

import android.content.DialogInterface;

import com.pribevan.mars.core.MarsMain;
import com.pribevan.mars.platform.MarsPlatform;

/** Confirm of the password-modified dialog: tells the game, with the server's error code. */
class PasswordVersionConfirmListener implements DialogInterface.OnClickListener {
    private final String server_func_error;

    PasswordVersionConfirmListener(String server_func_error) {
        this.server_func_error = server_func_error;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored, so every button sends this same one-argument message.
        MarsMain.Instance().SendMessage("1", MarsPlatform.MARS_PLATFORM_MSG_PASSWORD_HAD_BEEN_MODIFIED, new String[]{server_func_error});
    }
}
