package c9;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrirex.adrama.ui.activities.players.TogetherPlayerActivity;

/**
 * Watches a list's rows: 1 the watch-together chat, which shows a newly added message.
 */
public final class ChatDataObserver extends RecyclerView.AdapterDataObserver {

    private final int index;
    private final TogetherPlayerActivity activity;

    public ChatDataObserver(int index, TogetherPlayerActivity activity) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        // Only an insert at position 0 scrolls. Rows added further down leave the scroll where it
        // was.
        if (index == 1 && positionStart == 0) activity.chatRecycler.scrollToPosition(0);
    }
}
