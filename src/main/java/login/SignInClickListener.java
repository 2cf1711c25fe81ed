/*
 * Dispatches taps on the sign-in screen's controls by the index given at construction: 0 password
 * recovery, 1 sign-up, 2 back, 3 the VK page and 4 Google sign-in. VK and Google start through the
 * activity's launchers, so SignInActivity receives their results, while sign-up uses
 * startActivityForResult.
 */
package login;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.zalrirex.adrama.ui.activities.auth.AuthVkActivity;
import com.zalrirex.adrama.ui.activities.auth.RecoveryActivity;
import com.zalrirex.adrama.ui.activities.auth.SignInActivity;
import com.zalrirex.adrama.ui.activities.auth.SignUpActivity;

/**
 * The sign-in screen's links: 0 password recovery, 1 sign-up, 2 back, 3 VK, 4 Google.
 */
public final class SignInClickListener implements View.OnClickListener {

    private final SignInActivity activity;
    private final int index;

    public SignInClickListener(SignInActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        switch (index) {
            case 0:
                // Recovery is started without waiting for a result.
                activity.startActivity(new Intent(activity, RecoveryActivity.class));
                break;
            case 1:
                // A successful sign-up comes back as the result that closes sign-in too.
                activity.startActivityForResult(new Intent(activity, SignUpActivity.class), SignInActivity.UNSET_CODE + 1);
                break;
            case 2:
                // Behaves as the system back key would.
                activity.onBackPressed();
                break;
            case 3:
                activity.vkLauncher.launch(new Intent(activity, AuthVkActivity.class));
                break;
            case 4:
                // DEFAULT_SIGN_IN with requestEmail asks Google for the basic profile and the
                // email address; the options and client are built anew on each tap.
                GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
                activity.googleLauncher.launch(GoogleSignIn.getClient(activity, options).getSignInIntent());
                break;
            // Other indices do nothing.
            default:
                break;
        }
    }
}
