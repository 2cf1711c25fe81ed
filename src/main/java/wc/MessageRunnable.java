package wc;

import android.widget.Toast;

import com.google.android.exoplayer2.MediaItem;
import com.zalrirex.adrama.ui.activities.players.TogetherPlayerActivity;

/**
 * Runs on the watch-together player's main thread: 0 shows the text as a toast, 3 plays the stream
 * of the given quality (keeping the position when the quality changes), the quality of what follows.
 */
public final class MessageRunnable implements Runnable {

    private final TogetherPlayerActivity activity;
    private final String value;
    private final int index;

    public MessageRunnable(TogetherPlayerActivity activity, String value, int index) {
        this.activity = activity;
        this.value = value;
        this.index = index;
    }

    @Override
    public void run() {
        // Any index but 0 is treated as a quality change.
        if (index == 0) {
            Toast.makeText(activity, value, Toast.LENGTH_LONG).show();
            return;
        }
        // The value is a key in streamMap, and its entry is the stream's URI.
        MediaItem item = MediaItem.fromUri((String) activity.streamMap.get(value));
        // The first load starts from the beginning. Later ones keep the position, so switching
        // quality doesn't restart the episode.
        if (activity.sourceLoaded) {
            activity.player.setMediaItem(item, activity.player.getCurrentPosition());
        } else {
            activity.player.setMediaItem(item);
        }
        activity.player.prepare();
        // The quality and the loaded flag are set only after the new item is prepared.
        activity.quality = value;
        activity.sourceLoaded = true;
    }
}
