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
        TogetherPlayerActivity a = activity;
        switch (index) {
            case 0:
                a.hideAnimator.start();
                break;
            case 1:
                if (a.disconnectDialog != null) a.disconnectDialog.dismiss();
                a.finish();
                break;
            case 2:
            case 3:
                a.chatRecycler.scrollToPosition(0);
                break;
            case 4:
                a.touchX = 0;
                a.touchY = 0;
                a.rewindTimeView.setVisibility(View.GONE);
                break;
            case 5:
                a.bannerAdView = new BannerAdView(a);
                a.adFrameLayout.removeAllViews();
                a.adFrameLayout.addView(a.bannerAdView);
                break;
            case 22:
                a.progressBar.setVisibility(View.GONE);
                a.showToast("Не удалось получить ссылки на видео");
                break;
            default:
                break;
        }
    }
}
