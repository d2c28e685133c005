/*
 * Ad settings read from the app config. hasBannerId is false for a missing or empty id, and an
 * admobEnabled absent from the JSON reads as false.
 */
package com.calvator.hafiztahirqadri.models;

/**
 * Picks the ad network: AdMob when admobEnabled, else StartApp.
 */
public class AdSettings {

    private boolean admobEnabled;
    private String bannerId;
    private String interstitialAdUnitId;

    public boolean isAdmobEnabled() {
        return admobEnabled;
    }

    public boolean hasBannerId() {
        return bannerId != null && !bannerId.isEmpty();
    }

    public String getBannerId() {
        return bannerId;
    }

    public String getInterstitialAdUnitId() {
        return interstitialAdUnitId;
    }
}
