/*
 * Builds diagnostic events and hands them to InfoEventSender, first adding the screen name and the
 * device's orientation and memory figures to each one. createAndSend only wraps its arguments in a
 * new InfoEvent and calls sendEvent, so both entry points share the same config check and
 * enrichment. All methods are static and keep no state between calls.
 */
package com.startapp.android.publish.tracking;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.startapp.android.publish.metadata.config.ConfigManager;
import com.startapp.android.publish.common.network.NetworkHelper;
import com.startapp.android.publish.common.util.DeviceUtil;
import com.startapp.android.publish.common.util.Logger;
import com.startapp.android.publish.common.util.MemoryUtil;

public class InfoEventsManager {

    public static void createAndSend(Context context, InfoEvent.InfoEventCategory category, String value, String details, String screenName) {
        InfoEvent infoEvent = new InfoEvent(category, value, details);
        sendEvent(context, infoEvent, screenName);
    }

    public static void sendEvent(Context context, InfoEvent infoEvent, String screenName) {
        // When the info event config is disabled, the event is dropped before any field is set and
        // no sender is created.
        if (!ConfigManager.getInstance().getInfoEventConfig().isEnabled())
            return;
        // Set outside the try, so the screen name is kept even if reading device data fails.
        infoEvent.setScreenName(screenName);
        // Any Throwable while reading orientation or memory is logged and swallowed; the event is
        // still sent with whatever fields were filled before the failure.
        try {
            infoEvent.setOrientation(DeviceUtil.getOrientation(context));
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Fills mi in place with byte counts; integer division truncates, e.g. availMem
            // 536870912 gives free RAM 512.
            activityManager.getMemoryInfo(mi);
            // memory values are reported in megabytes
            infoEvent.setFreeRam(Long.toString(mi.availMem / 1048576));
            Long totalMem = MemoryUtil.getTotalMemory(mi);
            // Used RAM is total minus available, e.g. (2147483648 - 536870912) / 1048576 = 1536;
            // when the total is null, usedRam stays unset.
            if (totalMem != null)
                infoEvent.setUsedRam(Long.toString((totalMem - mi.availMem) / 1048576));
        } catch (Throwable e) {
            Logger.log("InfoEventsManager", Log.ERROR, "Error filling infoEvent", e);
        }
        Logger.log("InfoEventsManager", Log.DEBUG, "Sending " + infoEvent);
        // A new NetworkHelper and InfoEventSender are created for every event; nothing is reused
        // between calls.
        new InfoEventSender(context, new NetworkHelper(), infoEvent).send();
    }

}
