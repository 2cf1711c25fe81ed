package com.yandex.mobile.ads.interstitial;

import android.content.Context;

/**
 * Stand-in for the Yandex Mobile Ads SDK, which no public registry serves: loads full-screen ads.
 * It loads nothing.
 */
public final class InterstitialAdLoader {

    /**
     * The context is ignored.
     */
    public InterstitialAdLoader(Context context) {
    }
}
