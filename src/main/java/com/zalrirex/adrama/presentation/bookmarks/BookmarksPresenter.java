/*
 * Holds a section string and the Cicerone Router passed in by its creator; it starts no loading
 * and attaches to a plain MvpView.
 */
package com.zalrirex.adrama.presentation.bookmarks;

import com.github.terrakok.cicerone.Router;

import moxy.InjectViewState;
import moxy.MvpPresenter;
import moxy.MvpView;

@InjectViewState
public class BookmarksPresenter extends MvpPresenter<MvpView> {
    public final Router router;
    public final String section;

    public BookmarksPresenter(String section,
                              Router router) {
        this.section = section;
        this.router = router;
    }
}
