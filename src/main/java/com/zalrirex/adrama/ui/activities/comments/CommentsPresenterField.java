package com.zalrirex.adrama.ui.activities.comments;

import android.os.Bundle;

import com.zalrirex.adrama.presentation.comments.CommentsPresenter;

import moxy.MvpPresenter;
import moxy.presenter.PresenterField;

/**
 * Binds the comments screen's presenter, made from the screen's extras: "view" picks the list. A
 * release's comments (release_id) are type 1, an episode's (episode_id, no release) type 2, a
 * review's (review_id) type 3, and a comment's replies (comment_parent_id) type 0, whose parent
 * also stands in the episode place, where the presenter looks for a thread's comment.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class CommentsPresenterField extends PresenterField {

    public CommentsPresenterField() {
        super("presenter", null, CommentsPresenter.class);
    }

    @Override
    public void bind(Object target, MvpPresenter presenter) {
        ((CommentsActivity) target).presenter = (CommentsPresenter) presenter;
    }

    @Override
    public MvpPresenter<?> providePresenter(Object target) {
        // The screen must be started with extras holding a "view" string, or this fails.
        // Bundle.getInt gives 0 for a missing key, so an absent id reads as 0.
        Bundle extras = ((CommentsActivity) target).getIntent().getExtras();
        String view = extras.getString("view");
        int releaseId = extras.getInt("release_id");
        int episodeId = extras.getInt("episode_id");
        if (view.equals("review")) {
            // A review's list keeps 0 in the episode place and marks the presenter as opened from
            // a review.
            CommentsPresenter presenter = new CommentsPresenter(view, extras.getInt("review_id"), 3, 0, releaseId);
            presenter.fromReview = true;
            return presenter;
        }
        if (view.equals("comments")) {
            // Any positive release_id wins, so an episode's list must be opened with release_id 0
            // or left out.
            return releaseId > 0 ? new CommentsPresenter(view, releaseId, 1, 0, releaseId)
                    : new CommentsPresenter(view, episodeId, 2, episodeId, releaseId);
        }
        // Any view other than "review" or "comments" is taken as a reply thread.
        int parentId = extras.getInt("comment_parent_id");
        return new CommentsPresenter(view, parentId, 0, parentId, releaseId);
    }
}
