package com.pribevan.mars.core;

import android.app.Activity;
import android.content.Context;

import com.pribevan.mars.core.common.utils.UjLog;
import com.pribevan.mars.unreal.UnrealOperation;

/**
 * The SDK's hub: holds the game's activity, which the plug-in hands over when it starts, and the
 * operation that carries messages to the game.
 */
public class MarsMain {
    private static final MarsMain _instance = new MarsMain();
    private Activity activity;
    private UnrealOperation operation;

    public static MarsMain Instance() {
        return _instance;
    }

    public void SetActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity GetActivity() {
        return activity;
    }

    public Context GetContext() {
        return activity;
    }

    public void SetOperation(UnrealOperation operation) {
        this.operation = operation;
    }

    /** Sends an event to the game: target "1" is platform and account, "2" billing. */
    public void SendMessage(String target, String event, String[] args) {
        if (operation == null) {
            UjLog.LogWarn("MarsMain no operation set, message dropped: " + event);
            return;
        }
        operation.SendMessage(target, event, args);
    }
}
