package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK's ad listener (ads are not rebuilt): each event does nothing unless
 * overridden.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
