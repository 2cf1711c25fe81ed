package androidx.activity;

import com.zalrirex.adrama.ui.activities.players.TogetherPlayerActivity;

/**
 * A screen's back press: 3 leaves the watch-together room (closes the socket, shows the
 * disconnect dialog and then closes the player).
 */
public final class k0_2 extends OnBackPressedCallback {

    private final int index;
    private final TogetherPlayerActivity activity;

    public k0_2(int index, TogetherPlayerActivity activity, boolean enabled) {
        super(enabled);
        this.index = index;
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        if (index == 3) {
            activity.releaseResources();
            activity.showDisconnectDialog();
        }
    }
}
