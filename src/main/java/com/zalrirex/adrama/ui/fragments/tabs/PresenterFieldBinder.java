/*
 * Supplies one of three tab presenters to Moxy under the "presenter" tag: Moxy calls
 * providePresenter to create it and bind to set it on the fragment. The constructor overload fixes
 * screen, and both methods switch on it. A binder must therefore be used with the fragment class
 * it names.
 */
package com.zalrirex.adrama.ui.fragments.tabs;

import androidx.fragment.app.Fragment;

import com.github.terrakok.cicerone.Router;
import com.zalrirex.adrama.presentation.bookmarks.BookmarksPresenter;
import com.zalrirex.adrama.presentation.catalog.CatalogPresenter;
import com.zalrirex.adrama.presentation.history.HistoryPresenter;

import moxy.MvpPresenter;
import moxy.presenter.PresenterField;

import navigation.RouterProvider;

/**
 * Binds a tab screen's presenter, made with the tab's name and the tab container's router; the
 * constructor picks the screen: (0) the catalog, () the bookmarks, (null) the history.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class PresenterFieldBinder extends PresenterField {

    private final int screen;

    // Only the chosen overload matters; its argument is never read.
    public PresenterFieldBinder(int catalog) {
        super("presenter", null, CatalogPresenter.class);
        screen = 0;
    }

    public PresenterFieldBinder() {
        super("presenter", null, BookmarksPresenter.class);
        screen = 1;
    }

    public PresenterFieldBinder(Object history) {
        super("presenter", null, HistoryPresenter.class);
        screen = 2;
    }

    @Override
    public void bind(Object target, MvpPresenter presenter) {
        // Screen 0 falls through to the last branch.
        if (screen == 1) {
            ((BookmarksFragment) target).presenter = (BookmarksPresenter) presenter;
        } else if (screen == 2) {
            ((HistoryFragment) target).presenter = (HistoryPresenter) presenter;
        } else {
            ((CatalogFragment) target).presenter = (CatalogPresenter) presenter;
        }
    }

    @Override
    public MvpPresenter<?> providePresenter(Object target) {
        Fragment fragment = (Fragment) target;
        // requireArguments throws if the fragment has no arguments; a missing "extra_name" yields
        // null.
        String name = fragment.requireArguments().getString("extra_name");
        // The parent fragment must implement RouterProvider, or this cast throws.
        Router router = ((RouterProvider) fragment.requireParentFragment()).getRouter();
        if (screen == 1) {
            return new BookmarksPresenter(name, router);
        } else if (screen == 2) {
            return new HistoryPresenter(name, router);
        }
        return new CatalogPresenter(name, router);
    }
}
