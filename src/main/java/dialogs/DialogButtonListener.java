package dialogs;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.zalrirex.adrama.ui.activities.MainActivity;
import com.zalrirex.adrama.ui.activities.auth.SignUpActivity;

/**
 * A dialog's button on a tab: 7 "Регистрация" opens the sign-up; signed up, the tabs load again.
 */
public final class DialogButtonListener implements DialogInterface.OnClickListener {

    private final int index;
    private final Fragment fragment;

    public DialogButtonListener(int index, Fragment fragment) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // index and which are ignored, so every button opens sign-up. The fragment must sit in
        // MainActivity or the cast throws.
        MainActivity activity = (MainActivity) fragment.requireActivity();
        // The result comes back through the activity's accountLauncher.
        activity.accountLauncher.launch(new Intent(activity, SignUpActivity.class));
    }
}
