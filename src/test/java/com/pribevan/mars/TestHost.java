package com.pribevan.mars;

import android.app.Activity;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.pribevan.mars.core.LoginMgr;
import com.pribevan.mars.core.MarsMain;
import com.pribevan.mars.net.NetworkManager;
import com.pribevan.mars.stubs.GameServer;
import com.pribevan.mars.stubs.UnrealEngineShadow;
import com.pribevan.mars.unreal.UjMarsUnrealPlugin;
import com.pribevan.mars.view.FrameManager;

import org.robolectric.Robolectric;

/**
 * Plays the game's host for a test: a new device, the plug-in started, the server stand-in up, nobody logged in and
 * no frame open. The SDK's singletons outlive a test, as they outlive an activity.
 */
public class TestHost {
    private static boolean processStarted = false;

    public static Activity start() throws Exception {
        // Android creates the provider once a process; its state outlives a test, as the process's does.
        if (!processStarted) {
            Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
            processStarted = true;
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UjMarsUnrealPlugin.createPlugin(activity);
        // The plug-in keeps the activity of the class's first test; later tests run on their own.
        MarsMain.Instance().SetActivity(activity);
        FrameManager.getInstance().showFrame(0, null);
        LoginMgr.Instance().CurrentLoginState = LoginMgr.LoginState.NOT_LOGIN;
        LoginMgr.Instance().SetIsUJLoginUI(false);
        NetworkManager.getInstance().setSession(null);
        UnrealEngineShadow.received.clear();
        GameServer.start();
        return activity;
    }
}
