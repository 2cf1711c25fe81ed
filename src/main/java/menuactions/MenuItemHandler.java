/*
 * Handles TogetherFragment's toolbar menu. Only the add-room item acts: it opens the release
 * search with the extra "activity" set to "room", and the picked release comes back through the
 * fragment's roomResultLauncher.
 */
package menuactions;

import android.content.Intent;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.zalrirex.adrama.R;
import com.zalrirex.adrama.ui.activities.ReleaseListSearchActivity;
import com.zalrirex.adrama.ui.fragments.tabs.TogetherFragment;

/**
 * Toolbar items: 6 TogetherFragment's "add a room", which picks the room's release first.
 */
public final class MenuItemHandler implements Toolbar.OnMenuItemClickListener {

    private final int index;
    private final TogetherFragment fragment;

    public MenuItemHandler(int index, TogetherFragment fragment) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returning false leaves any other item to be handled elsewhere.
        if (item.getItemId() != R.id.add_room) {
            return false;
        }
        fragment.roomResultLauncher.launch(new Intent(fragment.requireContext(), ReleaseListSearchActivity.class)
                .putExtra("activity", "room"));
        // Returning true marks the click as consumed.
        return true;
    }
}
