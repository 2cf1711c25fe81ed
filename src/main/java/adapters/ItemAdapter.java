/*
 * RecyclerView adapter that hands each row to the first registered delegate accepting its item.
 * The delegate's index in the list serves as the view type, which ties getItemViewType,
 * onCreateViewHolder and onBindViewHolder together.
 */
package adapters;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list whose rows are drawn by the first delegate that takes the row's item.
 */
public class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Draws the items it takes. */
    public interface Delegate {
        boolean isFor(Object item);

        RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);

        void onBindViewHolder(RecyclerView.ViewHolder holder, Object item);
    }

    private final List<Delegate> delegates = new ArrayList<>();
    private List<Object> items = new ArrayList<>();

    public void addDelegate(Delegate delegate) {
        delegates.add(delegate);
    }

    public void setItems(List<?> items) {
        // The list is copied, so later changes to the caller's list do not reach the adapter until
        // setItems is called again.
        this.items = new ArrayList<>(items);
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        // Order of addDelegate matters: the first match wins, so a delegate for a broad class
        // added before a narrow one takes the narrow one's items too.
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).isFor(item)) {
                return i;
            }
        }
        // Each item needs a matching delegate; otherwise building the row fails here.
        throw new IllegalStateException("No delegate for " + item.getClass());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return delegates.get(viewType).onCreateViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's own view type picks the delegate that created it, so binding and creation
        // always use the same delegate.
        delegates.get(holder.getItemViewType()).onBindViewHolder(holder, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
