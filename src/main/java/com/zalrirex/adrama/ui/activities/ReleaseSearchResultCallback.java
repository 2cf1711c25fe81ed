/*
 * Merges releases picked in the release search into the connection-edit presenter's list. The
 * picks are read from the settings store, not from the result intent. Ids already present are
 * skipped, and then the store's list is replaced with an empty one, so the same picks are not
 * merged again by a later result.
 */
package com.zalrirex.adrama.ui.activities;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.zalrirex.adrama.App;
import com.zalrirex.adrama.model.Release;
import com.zalrirex.adrama.presentation.connection.ConnectionEditPresenter;

import nb.ReleaseList;

/**
 * The release search for a list came back: the releases it added join the related releases, as
 * edits to save.
 */
public final class ReleaseSearchResultCallback implements ActivityResultCallback<ActivityResult> {

    private final ConnectionEditActivity activity;

    public ReleaseSearchResultCallback(ConnectionEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        ReleaseList picked = App.instance.getComponent().settingsStoreProvider.get().releaseList;
        // A cancelled search or an empty pick returns before anything changes, and the stored
        // picks stay in place.
        if (result.getResultCode() != Activity.RESULT_OK || picked.releases.isEmpty()) {
            return;
        }
        ConnectionEditPresenter presenter = activity.presenter;
        for (Object release : picked.releases) {
            boolean known = false;
            // Each pick's id is compared with every current connection; for example, picks 5 and 7
            // against connections 5 and 9 add only 7.
            for (Release connection : presenter.connections) {
                known |= connection.getId() == ((Release) release).getId();
            }
            if (!known) {
                presenter.connections.add((Release) release);
            }
        }
        picked.releases = new java.util.ArrayList<>();
        presenter.getViewState().showItems(presenter.connections);
        presenter.getViewState().setSaveVisible(true);
    }
}
