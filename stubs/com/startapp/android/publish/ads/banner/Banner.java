package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.widget.TextView;

import standin.StandInAd;

/**
 * Stand-in for the StartApp SDK's banner view (ads are not rebuilt): a plain view with the word Ad.
 */
public class Banner extends TextView {

    public Banner(Context context) {
        super(context);
        StandInAd.makeBanner(this);
    }
}
