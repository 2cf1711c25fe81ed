package channel;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.zalrirex.adrama.App;
import com.zalrirex.adrama.R;

/**
 * The app's notification channel: pushes about releases and replies, shown at once with sound.
 */
public final class ChannelFactory {

    private ChannelFactory() {
    }

    @RequiresApi(Build.VERSION_CODES.O)
    public static NotificationChannel create(String id) {
        // Needs API 26 (Android O) or later. IMPORTANCE_HIGH lets notifications pop up on screen
        // with sound.
        return new NotificationChannel(id, App.instance.getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_HIGH);
    }
}
