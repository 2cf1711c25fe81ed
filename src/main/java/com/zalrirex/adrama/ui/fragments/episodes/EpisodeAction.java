/*
 * Handles taps on one episode row, with the action fixed by index. Watching and marking as viewed
 * go through the presenter, which has its episode field set to this episode before
 * loadTranslations or markViewed. Unmarking is done locally by the fragment. Any index other than
 * 1 or 2 opens the episode's comments.
 */
package com.zalrirex.adrama.ui.fragments.episodes;

import android.content.Intent;
import android.view.View;

import com.zalrirex.adrama.model.video.Episode;
import com.zalrirex.adrama.presentation.episodes.EpisodesPresenter;
import com.zalrirex.adrama.ui.activities.comments.CommentsActivity;

/**
 * An episode row: 1 a tap watches it (its translations are asked for), 2 a long press marks it
 * viewed or not viewed, 3 opens its discussion.
 */
public final class EpisodeAction implements View.OnClickListener {

    private final EpisodesFragment fragment;
    private final Episode episode;
    private final int index;

    public EpisodeAction(EpisodesFragment fragment, Episode episode, int index) {
        this.fragment = fragment;
        this.episode = episode;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        EpisodesPresenter presenter = fragment.presenter;
        switch (index) {
            case 1:
                // The episode and action are set first so that they are in place when
                // loadTranslations runs.
                presenter.episode = episode;
                presenter.action = "watch";
                presenter.loadTranslations();
                break;
            case 2:
                if (episode.getViewed() == 1) {
                    // Unmarking changes the episode in place and the fragment's record of it, then
                    // scrolls to the episode's position in the presenter's list.
                    episode.setViewed(0);
                    fragment.markUnviewed(episode.getId());
                    fragment.scrollToEpisode(presenter.episodes.indexOf(episode));
                } else {
                    presenter.episode = episode;
                    presenter.markViewed();
                }
                break;
            default:
                int episodeId;
                try {
                    // No release_id is sent, so that extra reads 0 and CommentsPresenterField
                    // picks episode comments (type 2) for this id. A non-numeric id becomes 0.
                    episodeId = Integer.parseInt(episode.getId());
                } catch (NumberFormatException e) {
                    episodeId = 0;
                }
                fragment.startActivity(new Intent(fragment.requireContext(), CommentsActivity.class)
                        .putExtra("episode_id", episodeId)
                        .putExtra("release_title", fragment.requireArguments().getString("extra_release_title"))
                        .putExtra("episode_title", episode.getTitle()).putExtra("view", "comments"));
                break;
        }
    }
}
