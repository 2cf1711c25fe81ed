package com.zalrirex.adrama.ui.activities;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

/**
 * Results the profile waits for: 1 Google's sign-in, to link that account.
 */
public final class ProfileResultCallback implements ActivityResultCallback<ActivityResult> {

    private final ProfileActivity activity;
    private final int index;

    public ProfileResultCallback(ProfileActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        if (index == 1) {
            activity.onActivityResult(660, result.getResultCode(), result.getData());
        }
    }
}
