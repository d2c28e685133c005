/*
 * Sends one info event on a new thread: the info-event config supplies the URL, the timeout and
 * the retry count, and the event's toString() is the body posted through NetworkHelper.
 */
package com.startapp.android.publish.tracking;

import android.content.Context;
import android.util.Log;

import com.startapp.android.publish.common.network.NetworkHelper;
import com.startapp.android.publish.common.util.Logger;
import com.startapp.android.publish.metadata.config.ConfigManager;

import java.io.IOException;

/**
 * Posts one info event to the info-event config's URL, off the main thread.
 */
public class InfoEventSender {

    private final NetworkHelper networkHelper;
    private final InfoEvent infoEvent;

    public InfoEventSender(Context context, NetworkHelper networkHelper, InfoEvent infoEvent) {
        this.networkHelper = networkHelper;
        this.infoEvent = infoEvent;
    }

    /**
     * Tries at most getMaxRetries() times; each failure is logged.
     */
    public void send() {
        // Read on the caller's thread before the new thread starts, so every attempt uses this one
        // config.
        final TrackingConfig config = ConfigManager.getInstance().getInfoEventConfig();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The first attempt that does not throw ends the thread. With three retries, fail,
                // fail, succeed logs tries 1 and 2 and then stops; a count of zero or less makes
                // no attempt.
                for (int attempt = 1; attempt <= config.getMaxRetries(); attempt++) {
                    try {
                        networkHelper.post(config.getValue(), infoEvent.toString(), config.getTimeoutMillis());
                        return;
                    } catch (IOException e) {
                        Logger.log("InfoEventSender", Log.WARN, "Sending info event failed, try " + attempt, e);
                    }
                }
            }
        }).start();
    }
}
