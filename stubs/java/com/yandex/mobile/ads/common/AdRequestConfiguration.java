package com.yandex.mobile.ads.common;

/**
 * Stand-in for the Yandex Mobile Ads SDK, which no public registry serves: an ad request's
 * settings. It loads and shows nothing.
 */
public final class AdRequestConfiguration {

    private final String adUnitId;

    private AdRequestConfiguration(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static final class Builder {
        private final String adUnitId;

        public Builder(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public AdRequestConfiguration build() {
            return new AdRequestConfiguration(adUnitId);
        }
    }
}
