package com.pribevan.mars.core.plugin;

/** Receives the messages that MarsMain sends to the game. */
public interface OperationListener {
    void OnOperationSendMessage(String gameObject, String functionName, String[] listMessage);

    void OnOperationSendMessageWithPlatformId(int id, String functionName, String[] listMessage);
}
