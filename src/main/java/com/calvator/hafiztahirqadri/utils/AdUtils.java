/*
 * Builds the banner view for whichever network the settings pick: the AdMob view gets its unit id
 * and starts loading at once, while the StartApp banner is only constructed.
 */
package com.calvator.hafiztahirqadri.utils;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;

/**
 * Banner views of the two ad networks, for a banner container.
 */
public class AdUtils {

    public static View createBannerAd(Context context, String bannerId) {
        AdView adView = new AdView(context);
        adView.setAdUnitId(bannerId);
        adView.loadAd(AdManager.buildAdRequest());
        return adView;
    }

    public static View createStartAppAd(Context context) {
        return new Banner(context);
    }
}
