package com.my.target.ads;

import android.content.Context;

/**
 * Stand-in for the myTarget SDK, which no public registry serves: a full-screen ad. It loads and
 * shows nothing.
 */
public final class InterstitialAd {

    /** Told of the ad's events; the stand-in has none. */
    public interface InterstitialAdListener {
    }

    public InterstitialAd(int slotId, Context context) {
    }

    public void setListener(InterstitialAdListener listener) {
    }
}
