package com.calvator.hafiztahirqadri.utils;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Interstitials of the two ad networks. The screens load them in onResume.
 */
public class AdManager {

    public static InterstitialAd getInterstitialAd(Context context, String adUnitId) {
        InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(adUnitId);
        return interstitialAd;
    }

    public static com.startapp.android.publish.adsCommon.d_2 getStartAppAd(Context context) {
        return new com.startapp.android.publish.adsCommon.d_2(context);
    }

    public static AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }
}
