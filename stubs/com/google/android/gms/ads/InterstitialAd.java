package com.google.android.gms.ads;

import android.content.Context;

import standin.StandInAd;

/**
 * Stand-in for the AdMob SDK's interstitial (ads are not rebuilt): a load always succeeds on the
 * main looper; show opens the stand-in ad, and closing it uses the ad up and tells the listener set
 * at that moment.
 */
public class InterstitialAd {

    private final Context context;
    private String adUnitId;
    private AdListener adListener = new AdListener() {
    };
    private boolean loading;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * The ad unit id and request are ignored and onAdFailedToLoad is never called here, unlike
     * AdMob, whose load can fail.
     */
    public void loadAd(AdRequest request) {
        loading = true;
        StandInAd.later(new Runnable() {
            @Override
            public void run() {
                loading = false;
                loaded = true;
                adListener.onAdLoaded();
            }
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        StandInAd.show(context, new Runnable() {
            @Override
            public void run() {
                loaded = false;
                adListener.onAdClosed();
            }
        });
    }
}
