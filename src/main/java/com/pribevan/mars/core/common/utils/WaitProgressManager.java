package com.pribevan.mars.core.common.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.pribevan.mars.core.MarsMain;

/** The one waiting dialog of the SDK: a spinner and a message over the game's activity. */
public class WaitProgressManager {
    private static final WaitProgressManager _instance = new WaitProgressManager();
    private final DismissRunnable dismiss = new DismissRunnable();
    private Handler handler;
    private AlertDialog dialog;

    public static WaitProgressManager Instance() {
        return _instance;
    }

    private Handler mainHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /** Shows message, replacing a message shown before, and cancels a dismiss that has not run yet. */
    public void ShowMessage(String message) {
        mainHandler().removeCallbacks(dismiss);
        dismiss.run();
        Activity activity = MarsMain.Instance().GetActivity();
        dialog = new MaterialAlertDialogBuilder(activity)
                .setView(new ProgressBar(activity))
                .setMessage(message)
                .setCancelable(false)
                .show();
    }

    /** Closes the dialog after delayMs milliseconds. */
    public void Dismiss(int delayMs) {
        mainHandler().postDelayed(dismiss, delayMs);
    }

    private class DismissRunnable implements Runnable {
        @Override
        public void run() {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        }
    }
}
