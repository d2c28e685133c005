package com.startapp.android.publish.adsCommon.b;

/**
 * Stand-in for the StartApp SDK's display listener, under the name the app's code uses (ads are
 * not rebuilt): a hidden, b displayed, c clicked, d not displayed.
 */
public interface a_2 {
    void a(com.startapp.android.publish.adsCommon.a_2 ad);

    void b(com.startapp.android.publish.adsCommon.a_2 ad);

    void c(com.startapp.android.publish.adsCommon.a_2 ad);

    void d(com.startapp.android.publish.adsCommon.a_2 ad);
}
