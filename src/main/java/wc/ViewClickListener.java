/*
 * Handles the watch-together player's buttons, with index choosing the action for the view. Seeks
 * act on the local player directly, while the chat button builds a "chat" frame with the room id
 * and token and sends it on the activity's room socket. After a send, the input and the reply bar
 * are reset whether or not the frame could be built.
 */
package wc;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.zalrirex.adrama.R;
import com.zalrirex.adrama.ui.activities.players.TogetherPlayerActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The watch-together player's buttons: 0 the episode list, 1 the player settings, 2 closes the
 * list, 3 shows or hides the chat beside the landscape player, 4 and 5 ten seconds back and
 * forward, 6 sends the typed chat message (with the quoted one) to the room.
 */
public final class ViewClickListener implements View.OnClickListener {

    private final TogetherPlayerActivity activity;
    private final int index;

    public ViewClickListener(TogetherPlayerActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        switch (index) {
            case 0:
                // The list cannot open until the room message has filled episodes.
                if (activity.episodes != null) activity.refreshEpisodeList();
                break;
            case 1:
                // The settings button is routed through the activity's own click handler as if the
                // player's settings view had been tapped.
                activity.onClick(activity.playerView.findViewById(R.id.exo_settings));
                break;
            case 2:
                activity.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                break;
            case 3:
                // The flag is flipped and the icon updated before the layout is rebuilt, so the
                // layout reads the new value.
                activity.chatVisible = !activity.chatVisible;
                activity.chatButton.setImageResource(activity.chatVisible ? R.drawable.ic_chat_white : R.drawable.ic_chat_off_white);
                activity.setLayoutMode(1);
                break;
            case 4:
                // Going back is clamped at 0; going forward has no upper clamp here.
                activity.player.seekTo(Math.max(0, activity.player.getCurrentPosition() - 10000));
                break;
            case 5:
                activity.player.seekTo(activity.player.getCurrentPosition() + 10000);
                break;
            case 6:
                String text = activity.chatInput.getText().toString().trim();
                // A message that is empty after trimming is dropped, leaving the input and reply
                // bar as they were.
                if (text.isEmpty()) return;
                try {
                    JSONObject json = new JSONObject();
                    json.put("message", "chat");
                    json.put("room_id", activity.roomId);
                    json.put("text", text);
                    // The quote goes with the message only while the reply bar is visible.
                    if (activity.replyLayout.getVisibility() == View.VISIBLE) json.put("reply", activity.replyForView.getText().toString());
                    json.put("token", activity.token);
                    activity.webSocket.send(json.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                activity.lastChatText = text;
                activity.chatInput.setText("");
                activity.replyLayout.setVisibility(View.GONE);
                activity.hideKeyboard(v);
                break;
            default:
                break;
        }
    }
}
