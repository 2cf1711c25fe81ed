package dialog;

import android.content.DialogInterface;

import com.zalrirex.adrama.App;

/**
 * Closing the announcement: 1 stores its token, so the same announcement is not shown again.
 */
public final class AnnouncementDialogListener implements DialogInterface.OnClickListener {

    private final int index;
    private final String token;

    public AnnouncementDialogListener(int index, String token) {
        this.index = index;
        this.token = token;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Other indices only close. apply() writes in the background; the new token is readable at
        // once.
        if (index == 1) {
            App.preferences.edit().putString("announcementtoken", token).apply();
        }
        // Closed for every index.
        dialog.dismiss();
    }
}
