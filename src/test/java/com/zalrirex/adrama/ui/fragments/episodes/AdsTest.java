/*
 * Checks which ad SDK objects the main activity prepares, depending on flags set in the server's
 * "params" before launch. startWith writes flag/value pairs, launches once, and waits until the
 * stored "adby" value matches the server's, so later launches read the flags. download taps the
 * download button of the visible row showing a title.
 */
package com.zalrirex.adrama.ui.fragments.episodes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import common.CommonUtils;
import com.google.gson.JsonObject;
import com.zalrirex.adrama.R;
import com.zalrirex.adrama.ui.fragments.details.DetailsFragment;
import com.zalrirex.adrama.ui.fragments.details.ReleaseTestBase;

import org.junit.Test;

public class AdsTest extends ReleaseTestBase {

    /** The server's flags, stored by a first start as the app's next start reads them. */
    private void startWith(String... flags) {
        JsonObject params = server.data.getAsJsonObject("params");
        // Flags are read as name/value pairs two at a time, so an odd count throws at flags[i +
        // 1].
        for (int i = 0; i < flags.length; i += 2) {
            params.addProperty(flags[i], flags[i + 1]);
        }
        launch();
        // When "adby" is absent from params, the stored value is expected to be "".
        idleUntil(() -> CommonUtils.getString("adby").equals(params.has("adby") ? params.get("adby").getAsString() : ""));
    }

    private void download(EpisodesFragment episodes, String title) {
        RecyclerView list = episodes.getView().findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (texts(row).contains(title)) {
                row.findViewById(R.id.download).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void withAdsOnTheEpisodeScreenAndEverySecondDownloadAskMyTargetForAnAd() {
        startWith("ads", "true", "adby", "mytarget", "addlm", "true", "addlmnc", "1");
        DetailsFragment details = openRelease("Лунный сад");
        Object atStart = activity.myTargetInterstitialAd;
        assertNotNull(atStart);
        // Opening the episode screen asks for a new ad.
        click(details.getView(), "Смотреть");
        EpisodesFragment episodes = top(EpisodesFragment.class);
        // Opening the episode screen must replace the interstitial object; shown keeps the new
        // one.
        idleUntil(() -> activity.myTargetInterstitialAd != atStart);
        Object shown = activity.myTargetInterstitialAd;
        idleUntil(() -> texts(episodes.getView()).contains("1 сезон"));
        click(episodes.getView(), "1 сезон");
        idleUntil(() -> texts(episodes.getView()).contains("2 серия"));

        download(episodes, "2 серия");
        // With "addlmnc" set to 1, the first download sets "sk_cn" to 1 and keeps the ad. The
        // second resets it to 0 and replaces the ad object, so a new ad is requested every second
        // download.
        assertEquals(1, CommonUtils.getInt("sk_cn"));
        assertSame(shown, activity.myTargetInterstitialAd);
        download(episodes, "2 серия");
        assertEquals(0, CommonUtils.getInt("sk_cn"));
        assertNotSame(shown, activity.myTargetInterstitialAd);
    }

    @Test
    public void withAdsOffNoAdSdkIsAskedAndWithAdsOnYandexLoadsFromTheStart() {
        // Without "ads", neither the myTarget ad nor the Yandex loader exists, even after a
        // download. With "ads" and "yandex", the loader must exist right after launch.
        startWith("adby", "mytarget");
        EpisodesFragment episodes = openSeason();
        download(episodes, "2 серия");
        assertNull(activity.myTargetInterstitialAd);
        assertNull(activity.interstitialAdLoader);

        startWith("ads", "true", "adby", "yandex");
        assertNotNull(launch().get().interstitialAdLoader);
    }
}
