package com.pribevan.mars.stubs;

import com.pribevan.mars.unreal.UjMarsUnrealPlugin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the Unreal Engine game that loads the SDK (the engine is not rebuilt): a Robolectric shadow of
 * UjMarsUnrealPlugin's two native methods. Each message that reaches the game is printed as one line
 * (target, function, arguments) and kept in received.
 */
@Implements(UjMarsUnrealPlugin.class)
public class UnrealEngineShadow {
    public static final List<String> received = new ArrayList<>();

    @Implementation
    protected void nativeSendMessage(String gameObject, String functionName, String[] listMessage) {
        receive(gameObject, functionName, listMessage);
    }

    @Implementation
    protected void nativeSendMessageWithPlatformId(int id, String functionName, String[] listMessage) {
        receive(String.valueOf(id), functionName, listMessage);
    }

    private static void receive(String target, String functionName, String[] listMessage) {
        String line = "game <- " + target + " " + functionName + " " + Arrays.toString(listMessage);
        System.out.println(line);
        received.add(line);
    }
}
