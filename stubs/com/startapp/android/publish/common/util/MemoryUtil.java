package com.startapp.android.publish.common.util;

import android.app.ActivityManager;
import android.os.Build;

/**
 * Stand-in for the StartApp SDK's memory helper (the SDK is not rebuilt).
 */
public class MemoryUtil {

    /**
     * Total memory in bytes, or null before API 16, which doesn't report it.
     */
    public static Long getTotalMemory(ActivityManager.MemoryInfo memoryInfo) {
        return Build.VERSION.SDK_INT >= 16 ? memoryInfo.totalMem : null;
    }
}
