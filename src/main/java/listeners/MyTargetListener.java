/*
 * Keeps the MainActivity that shows a myTarget interstitial ad, for use by the
 * InterstitialAd.InterstitialAdListener callbacks.
 */
package listeners;

import com.my.target.ads.InterstitialAd;
import com.zalrirex.adrama.ui.activities.MainActivity;

/**
 * Listens to MainActivity's myTarget full-screen ad.
 */
public final class MyTargetListener implements InterstitialAd.InterstitialAdListener {

    private final MainActivity activity;

    public MyTargetListener(MainActivity activity) {
        this.activity = activity;
    }
}
