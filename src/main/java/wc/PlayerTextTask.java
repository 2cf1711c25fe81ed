package wc;

import android.view.View;
import android.widget.Toast;

import com.google.android.exoplayer2.MediaItem;

import com.zalrirex.adrama.ui.activities.players.InternalPlayerActivity;

/**
 * The internal player's main-thread tasks with a text: 0 shows it as a message, 1 plays the stream
 * of that quality (the current quality from then on).
 */
public final class PlayerTextTask implements Runnable {

    private final InternalPlayerActivity activity;
    private final String text;
    private final int index;

    public PlayerTextTask(InternalPlayerActivity activity, String text, int index) {
        this.activity = activity;
        this.text = text;
        this.index = index;
    }

    @Override
    public void run() {
        if (index == 0) {
            Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
            return;
        }
        // text is a key of qualityUrls. An unknown key shows an error and leaves the current
        // stream and pendingQuality as they were.
        String url = (String) activity.qualityUrls.get(text);
        if (url == null) {
            activity.showError("Качество " + text + " недоступно");
            return;
        }
        // pendingQuality is set only once a URL for it was found.
        activity.pendingQuality = text;
        activity.player.setMediaItem(MediaItem.fromUri(url));
        // prepare() is needed after setMediaItem for the new stream to load.
        activity.player.prepare();
        activity.setControlsVisibility(View.VISIBLE);
    }
}
