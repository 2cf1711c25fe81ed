package dialog;

import android.content.DialogInterface;

import com.zalrirex.adrama.App;

/**
 * Closing the announcement: 1 stores its token, so the same announcement is not shown again.
 */
public final class UrlDialogListener implements DialogInterface.OnClickListener {

    private final int index;
    private final String url;

    public UrlDialogListener(int index, String url) {
        this.index = index;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (index == 1) {
            App.preferences.edit().putString("announcementtoken", url).apply();
        }
        dialog.dismiss();
    }
}
