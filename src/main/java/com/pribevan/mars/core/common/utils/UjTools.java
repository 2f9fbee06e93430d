package com.pribevan.mars.core.common.utils;

import android.content.Context;
import android.widget.Toast;

import com.pribevan.mars.core.MarsMain;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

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

    /** The value of key in assets/MarsSetting.json, or "" where there is none. */
    public static String GetMarsSetting(String key) {
        try (InputStream in = MarsMain.Instance().GetContext().getAssets().open("MarsSetting.json")) {
            return new JSONObject(ReadText(in)).optString(key);
        } catch (IOException | JSONException e) {
            UjLog.LogErr("MarsSetting.json unreadable: " + e);
            return "";
        }
    }

    public static String ReadText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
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
