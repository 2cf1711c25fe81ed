/*
 * Handles results returned to the details screen and ignores any result that is not RESULT_OK.
 * Index 0 rereads the release info stored in the presenter's settings and shows its connections.
 * Index 1 shows the comment count carried back in the count extra.
 */
package com.zalrirex.adrama.ui.fragments.details;

import android.app.Activity;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.zalrirex.adrama.model.ReleaseInfoResult;

/**
 * Returns to the details screen: 0 from the related-release editor (the edited order is shown),
 * 1 from the comments (their new count is shown).
 */
public final class ResultCallback implements ActivityResultCallback<ActivityResult> {

    private final DetailsFragment fragment;
    private final int index;

    public ResultCallback(DetailsFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        if (result.getResultCode() != Activity.RESULT_OK) {
            return;
        }
        if (index == 0) {
            ReleaseInfoResult info = fragment.presenter.settings.getReleaseInfo(fragment.presenter.releaseId);
            // Nothing is shown if no info is stored for the release or it has no connections.
            if (info != null && info.getConnections() != null) {
                fragment.presenter.getViewState().showConnections(info.getConnections());
            }
        } else if (result.getData() != null && result.getData().hasExtra("count")) {
            // Only a result carrying count changes the label, which is then made visible.
            fragment.commentsCountText.setText(String.valueOf(result.getData().getIntExtra("count", 0)));
            fragment.commentsCountText.setVisibility(View.VISIBLE);
        }
    }
}
