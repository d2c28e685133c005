package com.startapp.android.publish.adsCommon;

/**
 * Stand-in for the StartApp SDK's ad, under the name the app's code uses (ads are not rebuilt).
 */
public class a_2 {
}
