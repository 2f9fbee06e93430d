/*
 * Sends the SDK's log lines to android.util.Log under the single tag "MarsSDK", with one method
 * per level.
 */
package com.pribevan.mars.core.common.utils;

import android.util.Log;

/** The SDK's logger over android.util.Log. */
public class UjLog {
    private static final String TAG = "MarsSDK";

    public static void LogDebug(String message) {
        Log.d(TAG, message);
    }

    public static void LogInfo(String message) {
        Log.i(TAG, message);
    }

    public static void LogWarn(String message) {
        Log.w(TAG, message);
    }

    public static void LogErr(String message) {
        Log.e(TAG, message);
    }

    /** withStack also logs the caller's stack trace. */
    public static void LogErr(String message, boolean withStack) {
        // The new Throwable is never thrown; it only carries the stack at this call. Passing null
        // logs the message alone.
        Log.e(TAG, message, withStack ? new Throwable() : null);
    }
}
