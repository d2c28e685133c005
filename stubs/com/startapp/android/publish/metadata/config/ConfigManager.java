package com.startapp.android.publish.metadata.config;

import com.startapp.android.publish.tracking.TrackingConfig;

/**
 * Stand-in for the StartApp SDK's config holder (the SDK is not rebuilt): it hands the info-event
 * config with its defaults, as no ad server's metadata reaches it here.
 */
public class ConfigManager {

    private static final ConfigManager instance = new ConfigManager();
    private final TrackingConfig infoEventConfig = new TrackingConfig();

    public static ConfigManager getInstance() {
        return instance;
    }

    public TrackingConfig getInfoEventConfig() {
        return infoEventConfig;
    }
}
