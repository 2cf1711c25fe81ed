/*
 * Dispatches each button of the details screen by its fixed index, mostly to the DetailsPresenter.
 * Navigation goes through the presenter's router, with screens built from its key and release id.
 * Other buttons open a popup menu or launch the comments activity. Pairs of indices share a
 * branch, so two buttons can trigger the same action. The user counts as signed in when
 * CommonUtils.getToken() is non-empty.
 */
package com.zalrirex.adrama.ui.fragments.details;

import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;

import common.CommonUtils;
import com.zalrirex.adrama.presentation.details.DetailsPresenter;

import screens.EpisodesScreen;
import screens.SimilarScreen;
import screens.StaffScreen;
import com.zalrirex.adrama.ui.activities.comments.CommentsActivity;

/**
 * The details screen's buttons: 0 and 3 back, 1 and 2 add a similar release, 4 watch (the
 * episodes), 5 favourite, 6 more (complaint, related releases, lists), 7 and 8 rate, 9 reviews,
 * 10 comments, 11 the watch-list menu (signed in), 12 all the cast, 13 all the crew.
 */
public final class ViewClickListener implements View.OnClickListener {

    private final DetailsFragment fragment;
    private final int index;

    public ViewClickListener(DetailsFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        DetailsPresenter presenter = fragment.presenter;
        switch (index) {
            case 0:
            case 3:
                presenter.exit();
                break;
            case 1:
            case 2:
                presenter.router.navigateTo(new SimilarScreen(presenter.key, presenter.releaseId));
                break;
            case 4:
                // The poster is passed only when the release object is loaded, otherwise null; the
                // name comes from the fragment.
                presenter.router.navigateTo(new EpisodesScreen(presenter.key, presenter.releaseId, fragment.releaseName,
                        presenter.release == null ? null : presenter.release.getPoster()));
                break;
            case 5:
                presenter.onFavoriteClick();
                break;
            case 6:
                // A new menu is built on each click and kept in the fragment. MenuItemListener
                // matches these items by title, so the strings must stay in step with it.
                fragment.moreMenu = new PopupMenu(fragment.requireContext(), fragment.moreButton);
                fragment.moreMenu.getMenu().add("Пожаловаться");
                fragment.moreMenu.getMenu().add("Связанное");
                fragment.moreMenu.getMenu().add("Сбросить просмотренные");
                // The lists item is offered only when the user is signed in.
                if (!CommonUtils.getToken().isEmpty()) {
                    fragment.moreMenu.getMenu().add("Мои списки");
                }
                fragment.moreMenu.setOnMenuItemClickListener(new MenuItemListener(fragment, 0));
                fragment.moreMenu.show();
                break;
            case 7:
            case 8:
                presenter.updateReviewButton();
                break;
            case 9:
                presenter.openReviews();
                break;
            case 10:
                // Opens the comments screen with view "comments" and a release_id, which
                // CommentsPresenterField reads to list the release's comments. The result comes
                // back through commentsLauncher.
                fragment.commentsLauncher.launch(new Intent(fragment.requireContext(), CommentsActivity.class)
                        .putExtra("release_id", presenter.releaseId).putExtra("release_title", fragment.releaseName)
                        .putExtra("category", fragment.releaseCategory).putExtra("view", "comments"));
                break;
            case 11:
                // A signed-out user gets the login prompt instead of the watch-list menu.
                if (CommonUtils.getToken().isEmpty()) {
                    presenter.getViewState().showLoginRequired();
                } else {
                    fragment.showStatusMenu();
                }
                break;
            case 12:
                presenter.router.navigateTo(new StaffScreen(presenter.key, presenter.releaseId, "cast"));
                break;
            case 13:
                presenter.router.navigateTo(new StaffScreen(presenter.key, presenter.releaseId, "crew"));
                break;
            default:
                break;
        }
    }
}
