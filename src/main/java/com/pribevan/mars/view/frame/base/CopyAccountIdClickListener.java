/*
 * Click listener that copies LoginMgr's current player id to the system clipboard as plain text.
 * The held frame is not consulted.
 */
package com.pribevan.mars.view.frame.base;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.pribevan.mars.core.LoginMgr;
import com.pribevan.mars.view.frame.cast.AccountInfoFrame;

/** Puts the player id on the clipboard. */
public class CopyAccountIdClickListener implements View.OnClickListener {
    final AccountInfoFrame frame;

    public CopyAccountIdClickListener(AccountInfoFrame frame) {
        this.frame = frame;
    }

    @Override
    public void onClick(View v) {
        ClipboardManager clipboard = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The label "player id" only describes the clip; pasting gives the id text itself.
        clipboard.setPrimaryClip(ClipData.newPlainText("player id", LoginMgr.Instance().GetPlayerID()));
    }
}
