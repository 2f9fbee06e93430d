package com.pribevan.mars.core.common.utils;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.pribevan.mars.core.MarsMain;

/** The SDK's dialogs, shown on the game's activity. */
public class UjMaterialAlertDialog {
    private static final UjMaterialAlertDialog _instance = new UjMaterialAlertDialog();

    public static UjMaterialAlertDialog getInstance() {
        return _instance;
    }

    /** A dialog that only the confirm button closes; the button calls listener. */
    public AlertDialog createOnlyConfirmDialog(String message, String title, DialogInterface.OnClickListener listener) {
        return new MaterialAlertDialogBuilder(MarsMain.Instance().GetActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(UjTools.GetStringResource("UjAlertDialogConfirm"), listener)
                .setCancelable(false)
                .create();
    }
}
