/*
 * Adapter delegate that claims every item of one class (subclasses included), inflates one layout
 * for its rows and leaves filling the row to a Binder. ItemAdapter asks isFor to choose it, then
 * creates and binds through it.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the items of one class with one layout; the binder fills the row.
 */
public class AdapterItemDelegate implements ItemAdapter.Delegate {

    /** Fills a row's views from its item. */
    public interface Binder {
        void bind(View view, Object item);
    }

    private final int layout;
    private final Class<?> itemClass;
    private final Binder binder;

    public AdapterItemDelegate(int layout, Class<?> itemClass, Binder binder) {
        this.layout = layout;
        this.itemClass = itemClass;
        this.binder = binder;
    }

    @Override
    public boolean isFor(Object item) {
        // isInstance is false for null, so a null item is never claimed.
        return itemClass.isInstance(item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is the holder; the
        // binder works on its itemView.
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        // The binder receives the plain view and item and must cast the item to the class it was
        // registered for.
        binder.bind(holder.itemView, item);
    }
}
