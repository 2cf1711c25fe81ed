/*
 * Index 0 forwards the result to the activity's onActivityResult under request code 660, whatever
 * its result code. For index 1, a success stores the uid and email on the activity and then signs
 * in with that uid and the provider "vk".
 */
package com.zalrirex.adrama.ui.activities.auth;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

/**
 * Results the sign-in screen waits for: 0 Google's sign-in, 1 VK's (its uid and e-mail).
 */
public final class SignInResultHandler implements ActivityResultCallback<ActivityResult> {

    private final SignInActivity activity;
    private final int index;

    public SignInResultHandler(SignInActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        Intent data = result.getData();
        if (index == 0) {
            activity.onActivityResult(660, result.getResultCode(), data);
        } else if (result.getResultCode() == SignInActivity.RESULT_OK) {
            activity.uid = data.getStringExtra("uid");
            activity.email = data.getStringExtra("email");
            activity.presenter.signIn(activity.uid, "vk");
        } else if (data != null && data.hasExtra("message")) {
            activity.showToast(data.getStringExtra("message"));
        }
    }
}
