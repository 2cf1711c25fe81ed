package com.yandex.mobile.ads.interstitial;

/**
 * Stand-in for the Yandex Mobile Ads SDK, which no public registry serves: a loaded full-screen
 * ad. It shows nothing.
 */
public final class InterstitialAd {
}
