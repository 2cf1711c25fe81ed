package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the Yandex Mobile Ads banner view (the SDK is not served by any registry): an empty
 * view that loads and shows nothing.
 */
public class BannerAdView extends FrameLayout {

    public BannerAdView(Context context) {
        super(context);
    }

    /**
     * Empty: there is no ad to release.
     */
    public void destroy() {
    }
}
