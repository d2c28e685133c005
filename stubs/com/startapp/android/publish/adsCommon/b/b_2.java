package com.startapp.android.publish.adsCommon.b;

/**
 * Stand-in for the StartApp SDK's load listener, under the name the app's code uses (ads are not
 * rebuilt): a received, b failed.
 */
public interface b_2 {
    void a(com.startapp.android.publish.adsCommon.a_2 ad);

    void b(com.startapp.android.publish.adsCommon.a_2 ad);
}
