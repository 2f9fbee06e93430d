package com.pribevan.mars.core.plugin;

import android.app.Activity;
import android.content.Context;

import com.pribevan.mars.core.MarsMain;

/** Base of the engine plug-ins: hands the engine's activity to MarsMain. */
public class PluginBase {
    protected PluginBase(Activity activity) {
        MarsMain.Instance().SetActivity(activity);
    }

    public Activity GetActivity() {
        return MarsMain.Instance().GetActivity();
    }

    public Context GetContext() {
        return MarsMain.Instance().GetContext();
    }
}
