/*
 * Serves the watch-together player as an Rx consumer, a list row binder and an activity result
 * callback, with index choosing the role. Translation results pick one translation and hand it to
 * loadTranslation; errors and empty lists only show a message and hide the spinner. Stream maps go
 * to handleStreams. Chat rows fill the activity's reply bar, which the send button reads later,
 * and episode rows let the host switch the room's episode.
 */
package wc;

import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.zalrirex.adrama.R;
import com.zalrirex.adrama.model.chat.ChatMessage;
import com.zalrirex.adrama.model.chat.ChatNotification;
import com.zalrirex.adrama.model.video.TogetherEpisode;
import com.zalrirex.adrama.model.video.Translation;
import com.zalrirex.adrama.model.video.TranslationResponse;
import com.zalrirex.adrama.ui.activities.players.TogetherPlayerActivity;

import adapters.AdapterItemDelegate;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.LinkedHashMap;

/**
 * The watch-together player's callbacks: 0 the episode's translations came (the room's translation,
 * else the first, is loaded), 1 they failed; 2 a chat message row (a tap quotes it in the reply),
 * 3 a chat notice row, 4 an episode row of the bottom sheet (the host switches the room to it);
 * 5 the result of the player's activity launcher; 6 and 7 the links by quality from the web and
 * the source loader.
 */
public final class TogetherCallback implements Consumer<Object>, AdapterItemDelegate.Binder, ActivityResultCallback<ActivityResult> {

    private final TogetherPlayerActivity activity;
    private final int index;

    public TogetherCallback(TogetherPlayerActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void accept(Object result) {
        switch (index) {
            case 0:
                activity.translationList = ((TranslationResponse) result).getTranslations();
                // With no translations, the response's own message is shown and nothing is loaded.
                if (activity.translationList == null || activity.translationList.isEmpty()) {
                    activity.showToast(((TranslationResponse) result).getMessage());
                    activity.progressBar.setVisibility(View.GONE);
                    return;
                }
                // The first translation is the default; the loop replaces it with the one whose id
                // matches the room's, and without a break the last match wins. For ids [5, 8], a
                // room translation of 8 loads 8, while 3 or none loads 5.
                Translation chosen = (Translation) activity.translationList.get(0);
                for (Object translation : activity.translationList) {
                    if (activity.currentTranslation != null && ((Translation) translation).getId() == activity.currentTranslation.getId()) {
                        chosen = (Translation) translation;
                    }
                }
                activity.currentTranslation = chosen;
                activity.loadTranslation();
                break;
            case 1:
                activity.showToast(((Throwable) result).getMessage());
                activity.progressBar.setVisibility(View.GONE);
                break;
            case 6:
            case 7:
                // The map of links by quality is passed on unchanged for either source.
                activity.handleStreams((LinkedHashMap) result);
                break;
            default:
                break;
        }
    }

    @Override
    public void bind(View view, Object item) {
        switch (index) {
            case 2:
                ChatMessage message = (ChatMessage) item;
                ((TextView) view.findViewById(R.id.username)).setText(message.getUsername());
                TextView reply = view.findViewById(R.id.reply);
                // The quote row is hidden when the message quotes nothing, whether the field is
                // null or empty.
                reply.setVisibility(message.getReplyFor() == null || message.getReplyFor().isEmpty() ? View.GONE : View.VISIBLE);
                reply.setText(message.getReplyFor());
                ((TextView) view.findViewById(R.id.text)).setText(message.getText());
                ((TextView) view.findViewById(R.id.date)).setText(message.getDate());
                // A tap puts "username: text" in the reply bar and shows it; the send button adds
                // that text as the reply while the bar is visible.
                view.setOnClickListener(v -> {
                    activity.replyForView.setText(message.getUsername() + ": " + message.getText());
                    activity.replyLayout.setVisibility(View.VISIBLE);
                });
                break;
            case 3:
                ((TextView) view.findViewById(R.id.text)).setText(((ChatNotification) item).getText());
                break;
            case 4:
                TogetherEpisode episode = (TogetherEpisode) item;
                ((TextView) view.findViewById(R.id.title)).setText(episode.getTitle());
                view.setOnClickListener(v -> {
                    // The sheet closes for every user; the episode change that follows applies
                    // only to the host.
                    activity.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                    // indexOf gives -1 when the episode is not in the room list, which still
                    // differs from episodeIndex and is stored as the new index.
                    int position = activity.episodes.indexOf(episode);
                    if (activity.isHost && position != activity.episodeIndex) {
                        activity.episodeIndex = position;
                        activity.currentEpisode = episode;
                        activity.sendEpisodeChange();
                    }
                });
                break;
            default:
                break;
        }
    }

    /** The launcher is never started, so no result comes. */
    @Override
    public void onActivityResult(ActivityResult result) {
    }
}
