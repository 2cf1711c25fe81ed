package wc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalrirex.adrama.ui.activities.players.InternalPlayerActivity;
import com.zalrirex.adrama.ui.activities.players.TogetherPlayerActivity;

/**
 * The app's broadcast receivers. 11 and 12 are the players' picture-in-picture remote control
 * ("action.remote.control"), 11 acting on the internal player, 12 on the watch-together player: the
 * extra "extra.remote.control" is 1 play, 2 pause, 3 previous episode, 4 next episode, 5 back 10 s,
 * 6 forward 10 s. 13 is the episodes screen's, which that screen keeps but never registers,
 * so it acts on nothing.
 */
public final class RemoteControlReceiver extends BroadcastReceiver {

    private final int index;
    /**
     * activity is cast by index: 11 needs an InternalPlayerActivity and 12 a
     * TogetherPlayerActivity. A mismatch throws ClassCastException. Index 13 matches no case.
     */
    private final Object activity;

    public RemoteControlReceiver(int index, Object activity) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra gives 0, which matches no code, so nothing happens.
        int code = intent.getIntExtra("extra.remote.control", 0);
        switch (index) {
            case 11:
                InternalPlayerActivity internalPlayer = (InternalPlayerActivity) activity;
                // The position is read once, before the branches, and only 5 and 6 use it.
                long position = internalPlayer.player.getCurrentPosition();
                if (code == 1) {
                    internalPlayer.player.setPlayWhenReady(true);
                } else if (code == 2) {
                    internalPlayer.player.setPlayWhenReady(false);
                } else if (code == 3) {
                    // Previous and next go through the activity's onClick with the buttons, taking
                    // the same path as a tap on them.
                    internalPlayer.onClick(internalPlayer.prevEpisodeButton);
                } else if (code == 4) {
                    internalPlayer.onClick(internalPlayer.nextEpisodeButton);
                } else if (code == 5) {
                    internalPlayer.player.seekTo(Math.max(0, position - 10000));
                } else if (code == 6) {
                    internalPlayer.player.seekTo(position + 10000);
                }
                break;
            case 12:
                TogetherPlayerActivity together = (TogetherPlayerActivity) activity;
                if (code == 1 || code == 2) {
                    // One call covers both: 1 plays, 2 pauses.
                    together.player.setPlayWhenReady(code == 1);
                } else if (code == 3) {
                    together.onClick(together.prevEpisodeButton);
                } else if (code == 4) {
                    together.onClick(together.nextEpisodeButton);
                } else if (code == 5 || code == 6) {
                    // Back is clamped at 0: from 4000 ms it goes to 0. Forward is passed as it is.
                    together.player.seekTo(Math.max(0, together.player.getCurrentPosition() + (code == 5 ? -10000 : 10000)));
                }
                break;
        }
    }
}
