/*
 * Binds a row by casting the item to RoomTotal and writing its info text into the row's title
 * TextView.
 */
package callbacks;

import android.view.View;
import android.widget.TextView;

import adapters.AdapterItemDelegate;

import com.zalrirex.adrama.R;
import com.zalrirex.adrama.model.together.RoomTotal;

/**
 * Rows that only show: 22 the rooms' total row.
 */
public final class ItemCallback implements AdapterItemDelegate.Binder {

    private final int index;

    public ItemCallback(int index) {
        this.index = index;
    }

    /**
     * The cast fails if the item is not a RoomTotal.
     */
    @Override
    public void bind(View view, Object item) {
        ((TextView) view.findViewById(R.id.title)).setText(((RoomTotal) item).getInfo());
    }
}
