package com.startapp.android.publish.common.util;

import android.util.Log;

/**
 * Stand-in for the StartApp SDK's logger (the SDK is not rebuilt): android.util.Log at the given
 * priority.
 */
public class Logger {

    public static void log(String tag, int priority, String message) {
        Log.println(priority, tag, message);
    }

    public static void log(String tag, int priority, String message, Throwable throwable) {
        Log.println(priority, tag, message + '\n' + Log.getStackTraceString(throwable));
    }
}
