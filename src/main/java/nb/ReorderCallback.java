/*
 * Lets ItemTouchHelper edit ConnectionEditPresenter's connections list in place. A drag swaps
 * entries and resets the adapter's items, a swipe removes an entry, and the view state is told of
 * each change only after the list has changed.
 */
package nb;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrirex.adrama.presentation.connection.ConnectionEditPresenter;

import java.util.Collections;

/**
 * The related-release editor's gestures: a drag moves a release in the presenter's list, a swipe
 * takes it out; the screen is told after the list changed.
 */
public final class ReorderCallback extends ItemTouchHelper.Callback {

    private final ConnectionEditPresenter presenter;

    public ReorderCallback(ConnectionEditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Drags go up and down; swipes go both horizontal ways, and START and END follow the
        // layout direction.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        // Both positions are read before the swap; for example, dragging row 2 onto row 3 swaps
        // entries 2 and 3, so the list order matches the screen.
        int fromPosition = from.getAdapterPosition();
        int toPosition = to.getAdapterPosition();
        Collections.swap(presenter.connections, fromPosition, toPosition);
        ((adapters.ItemAdapter) recyclerView.getAdapter()).setItems(presenter.connections);
        // Returning true tells ItemTouchHelper the move happened, so it keeps tracking the drag
        // from the new position.
        presenter.getViewState().onItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getAdapterPosition();
        // The entry is removed first, so the view state receives the already shortened list along
        // with the removed position.
        presenter.connections.remove(position);
        presenter.getViewState().removeItemAt(position, presenter.connections);
    }
}
