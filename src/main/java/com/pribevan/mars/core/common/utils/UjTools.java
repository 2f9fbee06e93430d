package com.pribevan.mars.core.common.utils;

import android.content.Context;
import android.widget.Toast;

import com.pribevan.mars.core.MarsMain;

public class UjTools {
    /** Shows a short toast on the UI thread, whichever thread calls. */
    public static void SafeToast(String message) {
        MarsMain.Instance().GetActivity().runOnUiThread(new ToastRunnable(message));
    }

    /** The string named name in res/values/strings.xml, or the name itself where there is none. */
    public static String GetStringResource(String name) {
        Context context = MarsMain.Instance().GetContext();
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? name : context.getString(id);
    }

    private static class ToastRunnable implements Runnable {
        private final String message;

        ToastRunnable(String message) {
            this.message = message;
        }

        @Override
        public void run() {
            Toast.makeText(MarsMain.Instance().GetContext(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
