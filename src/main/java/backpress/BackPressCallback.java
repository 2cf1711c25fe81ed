package backpress;

import android.app.Activity;

import androidx.activity.OnBackPressedCallback;

import com.zalrirex.adrama.ui.activities.SettingsActivity;
import com.zalrirex.adrama.ui.activities.players.TogetherPlayerActivity;

/**
 * A screen's back press: 2 walks up the settings screens, 3 leaves the watch-together room
 * (closes the socket, shows the disconnect dialog and then closes the player).
 */
public final class BackPressCallback extends OnBackPressedCallback {

    private final int index;
    private final Activity activity;

    public BackPressCallback(int index, Activity activity, boolean enabled) {
        super(enabled);
        this.index = index;
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        // Other indices do nothing, yet an enabled callback still consumes the press.
        switch (index) {
            case 2:
                ((SettingsActivity) activity).navigateBack();
                break;
            case 3:
                // Each index assumes its activity type, and a mismatch throws on the cast.
                TogetherPlayerActivity player = (TogetherPlayerActivity) activity;
                // Resources are released before the dialog is shown. The player closes after the
                // dialog.
                player.releaseResources();
                player.showDisconnectDialog();
                break;
            default:
                break;
        }
    }
}
