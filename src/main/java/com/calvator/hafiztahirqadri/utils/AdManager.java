/*
 * Static factories for the two networks' interstitials and for a plain AdMob request; the AdMob
 * interstitial comes back with its unit id set but not yet loaded, so the caller still has to load
 * and show it.
 */
package com.calvator.hafiztahirqadri.utils;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.StartAppAd;

/**
 * Interstitials of the two ad networks. The screens load them in onResume.
 */
public class AdManager {

    public static InterstitialAd getInterstitialAd(Context context, String adUnitId) {
        InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(adUnitId);
        return interstitialAd;
    }

    public static StartAppAd getStartAppAd(Context context) {
        return new StartAppAd(context);
    }

    public static AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }
}
