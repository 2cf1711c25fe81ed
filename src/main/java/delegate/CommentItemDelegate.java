package delegate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import adapters.ItemAdapter;

import androidx.recyclerview.widget.RecyclerView;

import holder.ItemViewHolder;

/**
 * Draws the items of exactly one comment class (a reply is a comment too) with one layout: the
 * binder fills the row, and a tap on the row goes to the click listener.
 */
public class CommentItemDelegate implements ItemAdapter.Delegate {

    /** Takes a row with its item. */
    public interface Listener {
        void onItem(ItemViewHolder holder, Object item);
    }

    private final int layout;
    private final Class<?> itemClass;
    private final Listener click;
    private final Listener binder;

    public CommentItemDelegate(int layout, Class<?> itemClass, Listener click, Listener binder) {
        this.layout = layout;
        this.itemClass = itemClass;
        this.click = click;
        this.binder = binder;
    }

    @Override
    public boolean isFor(Object item) {
        // Exact class match: a subclass of itemClass is not drawn here, and a null item throws.
        return item.getClass() == itemClass;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Inflated against the parent for its layout params but not attached; RecyclerView adds
        // it.
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        ItemViewHolder row = (ItemViewHolder) holder;
        // The binder fills the row before the tap is wired; the listener is replaced on each bind,
        // so a reused row taps through to its current item.
        binder.onItem(row, item);
        row.itemView.setOnClickListener(v -> click.onItem(row, item));
    }
}
