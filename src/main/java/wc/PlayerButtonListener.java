/*
 * Dispatches the internal player's buttons by the index given at construction. The frame buttons
 * share state on the activity: index 2 stores a captured bitmap and shows the crop container.
 * Index 0 or 1 later clears them through closeFrame.
 */
package wc;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.PixelCopy;
import android.view.SurfaceView;
import android.view.View;

import com.zalrirex.adrama.ui.activities.players.InternalPlayerActivity;

/**
 * The internal player's buttons: 0 sends the cropped frame on (share), 1 closes the frame,
 * 2 grabs the playing frame into the crop view and pauses, 3 back 10 s, 4 forward 10 s.
 */
public final class PlayerButtonListener implements View.OnClickListener {

    private final InternalPlayerActivity activity;
    private final int index;

    public PlayerButtonListener(InternalPlayerActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        switch (index) {
            case 0:
                // The cropped image can be null, and then nothing is shared, but the frame is
                // still closed.
                Bitmap cropped = activity.screenshotView.getCroppedImage();
                if (cropped != null) {
                    // The crop is saved to the gallery, named after the title; a null URI from a
                    // failed save skips sharing.
                    String uri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), cropped, activity.titleView.getText().toString(), null);
                    if (uri != null) {
                        Intent send = new Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
                        activity.startActivity(Intent.createChooser(send, "Отправить кадр"));
                    }
                }
                closeFrame();
                break;
            case 1:
                closeFrame();
                break;
            case 2:
                // PixelCopy here needs a SurfaceView and a known video size; with a zero size,
                // e.g. before the first frame, nothing is captured.
                View surface = activity.playerView.getVideoSurfaceView();
                int width = activity.player.getVideoSize().width;
                int height = activity.player.getVideoSize().height;
                if (surface instanceof SurfaceView && width > 0 && height > 0) {
                    // The bitmap matches the video's own size, e.g. 1920 by 1080, not the view's
                    // size on screen.
                    Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    // The copy is asynchronous, and its callback runs on the main looper so it can
                    // touch views; playback pauses only if the copy succeeds.
                    PixelCopy.request((SurfaceView) surface, frame, result -> {
                        if (result == PixelCopy.SUCCESS) {
                            activity.screenshot = frame;
                            activity.player.setPlayWhenReady(false);
                            activity.screenshotView.setImageBitmap(frame);
                            activity.screenshotView.setVisibility(View.VISIBLE);
                            activity.screenshotContainer.setVisibility(View.VISIBLE);
                        }
                    }, new Handler(Looper.getMainLooper()));
                }
                break;
            case 3:
                // The result is clamped at 0, e.g. at 4000 ms going back gives 0, not -6000.
                activity.player.seekTo(Math.max(0, activity.player.getCurrentPosition() - 10000));
                break;
            case 4:
                activity.player.seekTo(activity.player.getCurrentPosition() + 10000);
                break;
        }
    }

    /**
     * Clearing the bitmap and the activity's screenshot field releases the captured frame.
     */
    private void closeFrame() {
        activity.screenshotContainer.setVisibility(View.GONE);
        activity.screenshotView.setImageBitmap(null);
        activity.screenshotView.setVisibility(View.GONE);
        activity.screenshot = null;
    }
}
