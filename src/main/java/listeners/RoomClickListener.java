/*
 * Binds one Room row of TogetherFragment's list. It writes the room's name and an "episode,
 * translation" subtitle, shows a lock for private rooms, and sets a tap that opens the room's
 * player by id.
 */
package listeners;

import android.view.View;
import android.widget.TextView;

import adapters.AdapterItemDelegate;

import com.zalrirex.adrama.R;
import com.zalrirex.adrama.model.together.Room;
import com.zalrirex.adrama.ui.fragments.tabs.TogetherFragment;

/**
 * TogetherFragment's room rows: the name and what plays; a tap opens the room's player.
 */
public final class RoomClickListener implements AdapterItemDelegate.Binder {

    private final TogetherFragment fragment;

    public RoomClickListener(TogetherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void bind(View view, Object item) {
        // An item that is not a Room fails this cast with a ClassCastException.
        Room room = (Room) item;
        ((TextView) view.findViewById(R.id.title)).setText(room.getName());
        ((TextView) view.findViewById(R.id.subtitle)).setText(room.getEpisodeTitle() + ", " + room.getTranslationTitle());
        // isPrivate is an int flag: exactly 1 shows the lock, and any other value hides it with
        // GONE, so it takes no space.
        view.findViewById(R.id.lock).setVisibility(room.isPrivate() == 1 ? View.VISIBLE : View.GONE);
        // The lambda captures this room, so a recycled row opens the player for its newly bound
        // room.
        view.setOnClickListener(v -> fragment.openPlayer(room.getId()));
    }
}
