/*
 * Registers a start-for-result launcher on an activity, used to open the Google sign-in screen and
 * pass its result to the given callback.
 */
package auth;

import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

/**
 * Registers a screen's launcher for the Google sign-in screen.
 */
public final class GoogleSignInHelper {

    private GoogleSignInHelper() {
    }

    /**
     * AndroidX requires registration before the activity reaches STARTED, so this belongs in
     * creation or field initialisation; later calls throw IllegalStateException.
     */
    public static ActivityResultLauncher<Intent> createLauncher(ComponentActivity activity, ActivityResultCallback<ActivityResult> callback) {
        return activity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), callback);
    }
}
