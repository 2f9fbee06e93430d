package com.pribevan.mars.unreal;

import com.pribevan.mars.core.plugin.OperationListener;

/** MarsMain's operation under Unreal: hands each message to the plug-in, which passes it to native code. */
public class UnrealOperation {
    private final OperationListener listener;

    public UnrealOperation(OperationListener listener) {
        this.listener = listener;
    }

    public void SendMessage(String target, String event, String[] args) {
        listener.OnOperationSendMessage(target, event, args);
    }
}
