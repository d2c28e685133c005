package com.startapp.android.publish.common.util;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Stand-in for the StartApp SDK's device helper (the SDK is not rebuilt).
 */
public class DeviceUtil {

    public static String getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? "landscape" : "portrait";
    }
}
