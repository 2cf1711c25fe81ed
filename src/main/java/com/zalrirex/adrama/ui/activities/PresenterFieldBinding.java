/*
 * Serves three activities with one Moxy presenter field. The constructor overload, chosen by the
 * static type of its argument, sets the presenter class. bind and providePresenter pick the
 * activity with an instanceof check on the target.
 */
package com.zalrirex.adrama.ui.activities;

import com.zalrirex.adrama.presentation.profile.ProfilePresenter;
import com.zalrirex.adrama.presentation.reviews.ReviewsPresenter;
import com.zalrirex.adrama.presentation.rls.ReleaseListSearchPresenter;

import io.reactivex.rxjava3.exceptions.Exceptions;

import moxy.MvpPresenter;
import moxy.presenter.PresenterField;

import views.ReviewsPresenterProvider;

/**
 * Binds an activity's presenter; the typed null picks the activity: (Object) the profile,
 * (Exceptions) the release search for a list, (ReviewsPresenterProvider) a release's reviews, made for
 * the release and the user's vote the screen was opened with.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class PresenterFieldBinding extends PresenterField {

    public PresenterFieldBinding(Object profile) {
        super("presenter", null, ProfilePresenter.class);
    }

    public PresenterFieldBinding(Exceptions releaseListSearch) {
        // Only the argument's static type matters; the value is never read, so a null cast to
        // Exceptions picks this overload.
        super("presenter", null, ReleaseListSearchPresenter.class);
    }

    public PresenterFieldBinding(ReviewsPresenterProvider reviews) {
        super("presenter", null, ReviewsPresenter.class);
    }

    @Override
    public void bind(Object target, MvpPresenter presenter) {
        // Any target that is neither ReviewsActivity nor ProfileActivity is cast to
        // ReleaseListSearchActivity, so another activity type throws ClassCastException.
        if (target instanceof ReviewsActivity) {
            ((ReviewsActivity) target).presenter = (ReviewsPresenter) presenter;
        } else if (target instanceof ProfileActivity) {
            ((ProfileActivity) target).presenter = (ProfilePresenter) presenter;
        } else {
            ((ReleaseListSearchActivity) target).presenter = (ReleaseListSearchPresenter) presenter;
        }
    }

    @Override
    public MvpPresenter<?> providePresenter(Object target) {
        if (target instanceof ReviewsActivity) {
            ReviewsActivity reviews = (ReviewsActivity) target;
            // A missing release_id gives -1, and a missing rating_vote gives 0.
            return new ReviewsPresenter(reviews.getIntent().getIntExtra("release_id", -1), reviews.getIntent().getIntExtra("rating_vote", 0));
        }
        // Both of these presenters are made with no arguments.
        return target instanceof ProfileActivity ? new ProfilePresenter() : new ReleaseListSearchPresenter();
    }
}
