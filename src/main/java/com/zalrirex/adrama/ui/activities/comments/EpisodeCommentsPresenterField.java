/*
 * A Moxy presenter field for EpisodeCommentsActivity: providePresenter builds the presenter from
 * the intent's release_id, and bind stores it in the activity's presenter field.
 */
package com.zalrirex.adrama.ui.activities.comments;

import com.zalrirex.adrama.presentation.comments.EpisodeCommentsPresenter;

import moxy.MvpPresenter;
import moxy.presenter.PresenterField;

/**
 * Binds the episode discussions' presenter, made for the release the screen was opened for.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class EpisodeCommentsPresenterField extends PresenterField {

    public EpisodeCommentsPresenterField(int index) {
        super("presenter", null, EpisodeCommentsPresenter.class);
    }

    @Override
    public void bind(Object target, MvpPresenter presenter) {
        ((EpisodeCommentsActivity) target).presenter = (EpisodeCommentsPresenter) presenter;
    }

    @Override
    public MvpPresenter<?> providePresenter(Object target) {
        // If the release_id extra is missing, the presenter receives 0 as its release id.
        return new EpisodeCommentsPresenter(((EpisodeCommentsActivity) target).getIntent().getIntExtra("release_id", 0));
    }
}
