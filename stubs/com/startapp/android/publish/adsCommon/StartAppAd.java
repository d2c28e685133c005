package com.startapp.android.publish.adsCommon;

import android.content.Context;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import standin.StandInAd;

/**
 * Stand-in for the StartApp SDK's interstitial (ads are not rebuilt). A load always succeeds on
 * the main looper; closing the stand-in ad uses it up and tells the display listener.
 */
public class StartAppAd extends Ad {

    private final Context context;
    private boolean ready;

    public StartAppAd(Context context) {
        this.context = context;
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAd() {
        loadAd(null);
    }

    /**
     * Never calls onFailedToReceiveAd, unlike StartApp, whose load can fail.
     */
    public void loadAd(final AdEventListener loadListener) {
        StandInAd.later(new Runnable() {
            @Override
            public void run() {
                ready = true;
                if (loadListener != null) {
                    loadListener.onReceiveAd(StartAppAd.this);
                }
            }
        });
    }

    public void showAd(final AdDisplayListener displayListener) {
        if (!ready) {
            displayListener.adNotDisplayed(this);
            return;
        }
        StandInAd.show(context, new Runnable() {
            @Override
            public void run() {
                ready = false;
                displayListener.adHidden(StartAppAd.this);
            }
        });
        displayListener.adDisplayed(this);
    }
}
