package dialogs;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.zalrirex.adrama.R;

/**
 * Tells that a release's source has a problem (its code) and offers to try again.
 */
public final class RemoteDialog {

    /**
     * Shown as it is built; the object keeps nothing. Only the retry button runs retry.
     */
    public RemoteDialog(Activity activity, int issue, String name, Runnable retry) {
        new AlertDialog.Builder(activity, R.style.AlertDialogCustom).setTitle(name)
                .setMessage("Источник временно недоступен (код " + issue + ").")
                .setNegativeButton("Закрыть", null)
                .setPositiveButton("Повторить", (dialog, which) -> retry.run()).show();
    }
}
