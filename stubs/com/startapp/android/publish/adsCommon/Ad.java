package com.startapp.android.publish.adsCommon;

/**
 * Stand-in for the StartApp SDK's ad (ads are not rebuilt).
 */
public class Ad {
}
