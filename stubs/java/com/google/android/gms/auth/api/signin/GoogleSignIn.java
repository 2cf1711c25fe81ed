package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Google sign-in (Play services auth, not served by Maven Central). The sign-in screen
 * is not here: whoever answers the sign-in intent (a test, or a run) returns the account as the
 * result's extras "id", "email", "name" and "photo"; a result without "id" is a failed sign-in
 * with the status code in "status" (12501, cancelled, by default).
 */
public final class GoogleSignIn {

    private GoogleSignIn() {
    }

    /**
     * Both arguments are ignored here, unlike Play services, where the options configure the
     * client.
     */
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra("id") == null) {
            return new Task<>(null, new ApiException(data == null ? 12501 : data.getIntExtra("status", 12501)));
        }
        String photo = data.getStringExtra("photo");
        return new Task<>(new GoogleSignInAccount(data.getStringExtra("id"), data.getStringExtra("email"),
                data.getStringExtra("name"), photo == null ? null : Uri.parse(photo)), null);
    }
}
