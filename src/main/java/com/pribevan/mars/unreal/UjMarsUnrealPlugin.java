/*
 * Forwards the core's outgoing operations to native code. A single plugin instance registers an
 * UnrealOperation built around itself with MarsMain, and each OnOperation callback passes its
 * arguments unchanged to a matching native method. Building that instance also pins the font scale
 * to 1.0, so the system font size setting does not scale this app's text. createPlugin or
 * initPlugin must run before any message can flow, because registration happens only in the
 * private constructor.
 */
package com.pribevan.mars.unreal;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

import com.pribevan.mars.core.MarsMain;
import com.pribevan.mars.core.plugin.OperationListener;
import com.pribevan.mars.core.plugin.PluginBase;

public class UjMarsUnrealPlugin extends PluginBase implements OperationListener {
    /**
     * Created once by initPlugin and returned from then on.
     */
    private static UjMarsUnrealPlugin _instance;
    private UjMarsUnrealPlugin(@NonNull Activity activity) {
        super(activity);
        // Hands MarsMain an UnrealOperation that is given this listener.
        MarsMain.Instance().SetOperation(new UnrealOperation(this));
        Configuration configuration = GetContext().getResources().getConfiguration();
        // The pinned scale only takes effect through updateConfiguration in either branch below.
        configuration.fontScale = 1.0f;

        // API 24 and below: scaledDensity is recomputed by hand. With fontScale 1.0 it equals
        // density, so a density of 2.0 gives 2.0.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            DisplayMetrics metrics = new DisplayMetrics();
            GetActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            metrics.scaledDensity = configuration.fontScale * metrics.density;
            GetContext().getResources().updateConfiguration(configuration, metrics);
        } else {
            // The configured context's metrics carry the pinned scale into the activity's resources.
            GetContext().getResources().updateConfiguration(configuration, GetContext().createConfigurationContext(configuration).getResources().getDisplayMetrics());
        }
    }

    /**
     * Returns the single instance, building it from the given activity on the first call.
     */
    public static UjMarsUnrealPlugin createPlugin(@NonNull Activity activity) {
        if (_instance == null)
            initPlugin(activity);

        return _instance;
    }

    /**
     * Does nothing once an instance exists, so the activity given on later calls is ignored.
     */
    public static void initPlugin(@NonNull Activity activity){
        if (_instance == null)
            _instance = new UjMarsUnrealPlugin(activity);
    }

    @Override
    public void OnOperationSendMessage(String gameObject, String functionName, String[] listMessage) {
        // The arguments go to native code unchanged.
        nativeSendMessage(gameObject, functionName, listMessage);
    }

    @Override
    public void OnOperationSendMessageWithPlatformId(int id, String functionName, String[] listMessage) {
        nativeSendMessageWithPlatformId(id, functionName, listMessage);
    }

    public native void nativeSendMessage(String gameObject, String functionName, String[] listMessage);
    public native void nativeSendMessageWithPlatformId(int id, String functionName, String[] listMessage);
}
