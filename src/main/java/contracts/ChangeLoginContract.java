package contracts;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.contract.ActivityResultContract;

/**
 * Starts the screen for the change of the login and hands back its result.
 */
public final class ChangeLoginContract extends ActivityResultContract<Intent, ActivityResult> {

    private final int index;

    public ChangeLoginContract(int index) {
        this.index = index;
    }

    @Override
    public Intent createIntent(Context context, Intent input) {
        // The caller builds the whole intent; it is started as given.
        return input;
    }

    @Override
    public ActivityResult parseResult(int resultCode, Intent intent) {
        // Result code and data pass through as they came; the caller checks the code.
        return new ActivityResult(resultCode, intent);
    }
}
