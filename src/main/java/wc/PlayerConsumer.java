/*
 * Handles the internal player's asynchronous results by the index given at construction: the
 * episode list starts playback, failures show an error, and quality maps go to the activity.
 */
package wc;

import android.view.View;

import com.zalrirex.adrama.model.video.EpisodeResponse;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.LinkedHashMap;

import com.zalrirex.adrama.ui.activities.players.InternalPlayerActivity;

/**
 * The internal player's answers: 0 the season's episodes (then the intent's translation plays),
 * 1 they failed, 2 the episode's translations failed, 3 the page parser's and 4 the source's video
 * links by quality.
 */
public final class PlayerConsumer implements Consumer<Object> {

    private final InternalPlayerActivity activity;
    private final int index;

    public PlayerConsumer(InternalPlayerActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void accept(Object result) {
        switch (index) {
            case 0:
                // Viewed marks are applied to the new list before any of its episodes is read.
                activity.episodes = ((EpisodeResponse) result).getEpisodes();
                activity.markViewedEpisodes();
                // The saved resume time is taken only when the current episode index fits the
                // list.
                if (activity.isEpisodeIndexValid()) {
                    activity.savedPosition = activity.episodes.get(activity.episodeIndex).getTime();
                }
                activity.translations = activity.getIntent().getParcelableArrayListExtra("translations");
                // A missing list or an out-of-range index ends the task, because no translation
                // can be played.
                if (activity.translations == null || activity.translationIndex < 0 || activity.translationIndex >= activity.translations.size()) {
                    activity.showError("Ошибка списка переводчиков");
                    activity.finishAndRemoveTask();
                    return;
                }
                // The translation is set before the title update and playTranslation, which follow
                // it.
                activity.translation = activity.translations.get(activity.translationIndex);
                activity.updateEpisodeTitle();
                activity.playTranslation();
                break;
            case 1:
            case 2:
                // The spinner is hidden and the controls are shown so the screen stays usable
                // after the error.
                activity.loadingBar.setVisibility(View.GONE);
                activity.setControlsVisibility(View.VISIBLE);
                activity.showError("Ошибка загрузки: " + ((Throwable) result).getMessage());
                break;
            case 3:
            case 4:
                // LinkedHashMap keeps the links in the order they were inserted, so the quality
                // options keep that order.
                activity.handleQualityOptions((LinkedHashMap) result);
                break;
        }
    }
}
