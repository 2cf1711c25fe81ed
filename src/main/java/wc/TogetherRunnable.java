package wc;

import android.view.View;

import com.yandex.mobile.ads.banner.BannerAdView;
import com.zalrirex.adrama.ui.activities.players.TogetherPlayerActivity;

/**
 * The watch-together player's tasks: 0 hides the controls, 1 closes the player after the
 * disconnect dialog, 2 and 3 bring the chat back to its newest message after the landscape and
 * portrait layouts, 4 ends a touch on the player, 5 puts the banner into the ad frame, 22 tells that
 * the translation has no video links.
 */
public final class TogetherRunnable implements Runnable {

    private final TogetherPlayerActivity activity;
    private final int index;

    public TogetherRunnable(TogetherPlayerActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void run() {
        switch (index) {
            case 0:
                activity.hideAnimator.start();
                break;
            case 1:
                // The dialog is dismissed before finish() so its window isn't leaked.
                if (activity.disconnectDialog != null) activity.disconnectDialog.dismiss();
                activity.finish();
                break;
            case 2:
            case 3:
                // Position 0 holds the newest message, since chat items are inserted at the head.
                activity.chatRecycler.scrollToPosition(0);
                break;
            case 4:
                // Clears the touch point recorded on ACTION_DOWN and hides the seek label.
                activity.touchX = 0;
                activity.touchY = 0;
                activity.rewindTimeView.setVisibility(View.GONE);
                break;
            case 5:
                // A new banner replaces any earlier one, and removeAllViews keeps only one in the
                // frame.
                activity.bannerAdView = new BannerAdView(activity);
                activity.adFrameLayout.removeAllViews();
                activity.adFrameLayout.addView(activity.bannerAdView);
                break;
            case 22:
                activity.progressBar.setVisibility(View.GONE);
                activity.showToast("Не удалось получить ссылки на видео");
                break;
            default:
                break;
        }
    }
}
