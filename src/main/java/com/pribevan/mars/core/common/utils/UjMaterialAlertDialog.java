/*
 * Builds Material dialogs on the activity that MarsMain holds, so that activity must be set first.
 * createAlert returns an Alert wrapper whose buttons all share one listener, which tells them
 * apart by its which argument. createOnlyConfirmDialog returns a dialog that has not been shown
 * yet.
 */
package com.pribevan.mars.core.common.utils;

import android.content.Context;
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

    /** A dialog in the theme overlay named styleName, whose buttons call action. */
    public Alert createAlert(String title, String message, String styleName, DialogInterface.OnClickListener action) {
        Context context = MarsMain.Instance().GetActivity();
        // getIdentifier gives 0 for a style name that is not among the package's resources.
        int style = context.getResources().getIdentifier(styleName, "style", context.getPackageName());
        return new Alert(new MaterialAlertDialogBuilder(context, style).setTitle(title).setMessage(message), action);
    }

    public static class Alert {
        private final MaterialAlertDialogBuilder builder;
        private final DialogInterface.OnClickListener action;

        Alert(MaterialAlertDialogBuilder builder, DialogInterface.OnClickListener action) {
            this.builder = builder;
            this.action = action;
        }

        public Alert setPositiveButton(String text) {
            // Every button gets the same action; the listener receives BUTTON_POSITIVE or
            // BUTTON_NEUTRAL.
            builder.setPositiveButton(text, action);
            return this;
        }

        public Alert setNeutralButton(String text) {
            builder.setNeutralButton(text, action);
            return this;
        }

        public AlertDialog show() {
            return builder.show();
        }
    }

    /** A dialog that only the confirm button closes; the button calls listener. */
    public AlertDialog createOnlyConfirmDialog(String message, String title, DialogInterface.OnClickListener listener) {
        // Because it is not cancelable, back presses and outside touches leave it open. The caller
        // must call show(), and the button text is the "UjAlertDialogConfirm" string, or that name
        // where no string exists.
        return new MaterialAlertDialogBuilder(MarsMain.Instance().GetActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(UjTools.GetStringResource("UjAlertDialogConfirm"), listener)
                .setCancelable(false)
                .create();
    }
}
