/*
 * A tap on any button of the dialog that explains the install permission closes the dialog,
 * whichever button `which` names.
 */
package listeners;

import android.content.DialogInterface;

import com.zalrirex.adrama.ui.activities.MainActivity;

/**
 * Closes the dialog that explains the install permission.
 */
public final class PermissionDialogListener implements DialogInterface.OnClickListener {

    private final MainActivity activity;
    private final int index;

    public PermissionDialogListener(MainActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissing is the whole action, so the activity's state stays as it was.
        dialog.dismiss();
    }
}
