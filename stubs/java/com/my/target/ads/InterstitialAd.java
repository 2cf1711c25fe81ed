package com.my.target.ads;

import android.content.Context;

/**
 * Stand-in for the myTarget SDK, which no public registry serves: a full-screen ad slot. It loads
 * and shows nothing.
 */
public final class InterstitialAd {

    private InterstitialAdListener listener;

    /**
     * Both arguments are ignored.
     */
    public InterstitialAd(int slotId, Context context) {
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Hears the ad's events; the stand-in sends none. */
    public interface InterstitialAdListener {
    }
}
