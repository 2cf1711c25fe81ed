package com.zalrirex.adrama.ui.fragments.episodes;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

/**
 * The episode picker's other results: 0 an app that was asked to show or fetch a video came back
 * (the viewed marks are read again), 1 the answer to the storage permission (the download goes
 * on once it is granted).
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class ResultCallback implements ActivityResultCallback {

    private final EpisodesFragment fragment;
    private final int index;

    public ResultCallback(EpisodesFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void onActivityResult(Object result) {
        if (index == 0) {
            // Index 0 reuses the episode callback's reread of viewed marks (index 5), so both
            // returns update the list the same way.
            new EpisodesCallback(fragment, 5).onActivityResult((ActivityResult) result);
        } else if (Boolean.TRUE.equals(result)) {
            fragment.presenter.startPlayback();
        } else {
            fragment.showMessage("Нет разрешения на запись загрузок");
        }
    }
}
