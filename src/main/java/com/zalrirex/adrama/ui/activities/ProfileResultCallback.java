/*
 * Routes one activity result from the profile screen to the activity or its presenter, using the
 * index fixed at construction. Index 1 is forwarded whatever its result code; every other index
 * acts only on RESULT_OK.
 */
package com.zalrirex.adrama.ui.activities;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

/**
 * Results the profile waits for: 0 the new login, 1 Google's sign-in, to link that account, 2 the
 * current and the new password, 3 the picked avatar image.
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
        // Index 1 hands the raw code and data to the activity's onActivityResult under request
        // code 660, so a cancelled result reaches it too.
        if (index == 1) {
            activity.onActivityResult(660, result.getResultCode(), result.getData());
        } else if (result.getResultCode() == ProfileActivity.RESULT_OK && index == 0) {
            activity.presenter.changeLogin(result.getData().getStringExtra("value"));
        } else if (result.getResultCode() == ProfileActivity.RESULT_OK && index == 3) {
            activity.presenter.changeAvatar(activity.getContentResolver(), result.getData().getData());
        } else if (result.getResultCode() == ProfileActivity.RESULT_OK) {
            activity.presenter.changePassword(result.getData().getStringExtra("password"), result.getData().getStringExtra("value"));
        }
    }
}
