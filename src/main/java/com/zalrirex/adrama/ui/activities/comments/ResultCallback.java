/*
 * When an episode's comments screen returns, finds the matching row in the presenter's episode
 * list by id, updates its comment count and has the activity redraw that row.
 */
package com.zalrirex.adrama.ui.activities.comments;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.zalrirex.adrama.model.comments.EpisodeComments;

import java.util.List;

/**
 * An episode's comments screen came back: its row takes the number of comments it handed back.
 */
public final class ResultCallback implements ActivityResultCallback<ActivityResult> {

    private final EpisodeCommentsActivity activity;

    public ResultCallback(EpisodeCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        Intent data = result.getData();
        List comments = activity.presenter.comments;
        // Without returned data or a loaded list there is nothing to update.
        if (data == null || comments == null) {
            return;
        }
        // Episode ids are compared as strings, so the int extra is converted first; for example,
        // 42 becomes "42".
        String episodeId = String.valueOf(data.getIntExtra("episode_id", -1));
        for (int i = 0; i < comments.size(); i++) {
            EpisodeComments episode = (EpisodeComments) comments.get(i);
            if (episode.getId().equals(episodeId)) {
                // If the result carries no count, the row keeps its current one.
                episode.setCommentsCount(data.getIntExtra("count", episode.getCommentsCount()));
                activity.notifyCommentChanged(i);
            }
        }
    }
}
