package com.pribevan.mars.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pribevan.mars.unreal.UjMarsUnrealPlugin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the Unreal Engine game that loads the SDK (the engine is not rebuilt): a Robolectric shadow of
 * UjMarsUnrealPlugin's two native methods. Each message that reaches the game is printed as one line
 * (target, function, arguments) and kept in received. await runs the main looper, as the engine's frame loop
 * would, until the game hears an event.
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

    /** Runs the main looper until the game hears functionName (at most 10 s); returns that line and drops it and those before. */
    public static String await(String functionName) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (int n = 0; n < received.size(); n++) {
                String line = received.get(n);
                if (line.split(" ")[3].equals(functionName)) {
                    received.subList(0, n + 1).clear();
                    return line;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("the game did not hear " + functionName + "; it heard " + received);
    }

    private static void receive(String target, String functionName, String[] listMessage) {
        String line = "game <- " + target + " " + functionName + " " + Arrays.toString(listMessage);
        System.out.println(line);
        received.add(line);
    }
}
