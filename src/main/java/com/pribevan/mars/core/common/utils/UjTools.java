package com.pribevan.mars.core.common.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.pribevan.mars.core.MarsMain;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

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

    /** The image named name in res/drawable, or null where there is none. */
    public static Drawable GetImageResource(String name) {
        Context context = MarsMain.Instance().GetContext();
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return id == 0 ? null : context.getDrawable(id);
    }

    /** Configuration.ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE. */
    public static int getOrientation() {
        return MarsMain.Instance().GetContext().getResources().getConfiguration().orientation;
    }

    /** A player id is nine digits. */
    public static boolean CheckPlayerIdFormat(String playerId) {
        return playerId.matches("[0-9]{9}");
    }

    /** A password is 6 to 16 letters and digits. */
    public static boolean CheckPasswordFormat(String password) {
        return password.matches("[A-Za-z0-9]{6,16}");
    }

    /** The SDK's language code: the saved one, or the device's. */
    public static String GetSDKLanguage() {
        return MarsMain.Instance().GetContext().getSharedPreferences("MarsSDK", Context.MODE_PRIVATE)
                .getString("SDKLanguage", Locale.getDefault().getLanguage());
    }

    /** Shows the SDK's texts and pages in language (a web view resets it when it starts); save keeps it for later runs. */
    public static void SetSDKLanguage(String language, boolean save) {
        Context context = MarsMain.Instance().GetContext();
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(new Locale(language));
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        if (save) {
            context.getSharedPreferences("MarsSDK", Context.MODE_PRIVATE).edit().putString("SDKLanguage", language).apply();
        }
    }

    /** The value of key in assets/MarsSetting.json, or "" where there is none. */
    public static String GetMarsSetting(String key) {
        return MarsSettings().optString(key);
    }

    /** A setting given per language ({"en": ..., "ja": ...}) for the SDK language, else for English; else the plain value. */
    public static String GetMarsSettingWithSDKLanguage(String key) {
        JSONObject perLanguage = MarsSettings().optJSONObject(key);
        return perLanguage == null ? GetMarsSetting(key) : perLanguage.optString(GetSDKLanguage(), perLanguage.optString("en"));
    }

    private static JSONObject MarsSettings() {
        try (InputStream in = MarsMain.Instance().GetContext().getAssets().open("MarsSetting.json")) {
            return new JSONObject(ReadText(in));
        } catch (IOException | JSONException e) {
            UjLog.LogErr("MarsSetting.json unreadable: " + e);
            return new JSONObject();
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
