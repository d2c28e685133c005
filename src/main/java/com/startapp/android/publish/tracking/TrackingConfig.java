/*
 * Serializable settings for sending info events, with defaults that hold until other values are
 * assigned: disabled, three retries, a ten-second timeout and a sample rate of 0.01. Fields are
 * exposed only through getters.
 */
package com.startapp.android.publish.tracking;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

public class TrackingConfig implements Serializable {
    /**
     * Built from a byte array when the class loads and used as the initial value.
     */
    private static final String DEFAULT_VALUE = new String(new byte[] { 104, 116, 116, 112, 58, 47, 47, 119, 119, 119, 46, 115, 116, 97, 114, 116, 97, 112, 112, 101, 120, 99, 104, 97, 110, 103, 101, 46, 99, 111, 109, 47, 116, 114, 97, 99, 107, 105, 110, 103, 47, 105, 110, 102, 111, 69, 118, 101, 110, 116 });

    private String value = DEFAULT_VALUE;
    private boolean enabled = false;
    private int maxRetries = 3;
    private int timeoutSeconds = 10;
    private float sampleRate = 0.01f;
    private boolean reported = false;

    public String getValue() {
        return value;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    /**
     * The timeout is stored in seconds and converted on each call, so the default 10 gives 10000
     * ms.
     */
    public long getTimeoutMillis() {
        return TimeUnit.SECONDS.toMillis(timeoutSeconds);
    }

    public float getSampleRate() {
        return sampleRate;
    }

    public boolean isReported() {
        return reported;
    }
}
