package com.startapp.android.publish.adsCommon;

import android.content.Context;

import com.startapp.android.publish.adsCommon.b.b_2;

import standin.StandInAd;

/**
 * Stand-in for the StartApp SDK's interstitial, under the names the app's code uses (ads are not
 * rebuilt): m() is it ready, a() load, a(b_2) load and tell, a(b.a_2) show and tell. A load always
 * succeeds on the main looper; closing the stand-in ad uses it up and tells the display listener.
 */
public class d_2 extends a_2 {

    private final Context context;
    private boolean ready;

    public d_2(Context context) {
        this.context = context;
    }

    public boolean m() {
        return ready;
    }

    public void a() {
        a((b_2) null);
    }

    public void a(final b_2 loadListener) {
        StandInAd.later(new Runnable() {
            @Override
            public void run() {
                ready = true;
                if (loadListener != null) {
                    loadListener.a(d_2.this);
                }
            }
        });
    }

    public void a(final com.startapp.android.publish.adsCommon.b.a_2 displayListener) {
        if (!ready) {
            displayListener.d(this);
            return;
        }
        StandInAd.show(context, new Runnable() {
            @Override
            public void run() {
                ready = false;
                displayListener.a(d_2.this);
            }
        });
        displayListener.b(this);
    }
}
