package com.google.android.gms.ads;

import android.content.Context;
import android.widget.TextView;

import standin.StandInAd;

/**
 * Stand-in for the AdMob SDK's banner view (ads are not rebuilt): a plain view with the word Ad.
 */
public class AdView extends TextView {

    private String adUnitId;

    public AdView(Context context) {
        super(context);
        StandInAd.makeBanner(this);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Empty here; AdMob's loadAd fetches a banner.
     */
    public void loadAd(AdRequest request) {
    }
}
