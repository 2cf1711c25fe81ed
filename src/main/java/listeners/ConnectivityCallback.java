package listeners;

import com.zalrirex.adrama.R;
import com.zalrirex.adrama.ui.activities.MainActivity;

import java.util.function.Consumer;

/**
 * Tells the user on the main screen when the connection is lost.
 */
public final class ConnectivityCallback implements Consumer<Boolean> {

    public final MainActivity activity;

    public ConnectivityCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Boolean online) {
        // Only a lost connection is reported; coming back online shows nothing.
        if (!online) {
            // runOnUiThread lets this be called from any thread while the toast still appears on
            // the main one.
            activity.runOnUiThread(() -> activity.showToast(activity.getString(R.string.network_error)));
        }
    }
}
