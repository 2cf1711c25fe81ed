/*
 * Turns each TabItems entry of the outer feed into a nested horizontal RecyclerView whose own
 * ItemAdapter uses the delegates held here. Fill delegates before any row is created, because each
 * row's adapter copies them once, in onCreateViewHolder.
 */
package nested;

import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.ItemAdapter;

import com.google.android.flexbox.FlexboxLayoutManager;

import id.TabItems;

import java.util.ArrayList;

/**
 * Draws a TabItems row of the flexbox feed as a full-width horizontal list, its items drawn by the
 * inner delegates.
 */
public class NestedListDelegate implements ItemAdapter.Delegate {

    /**
     * A delegate added later reaches only rows created after it.
     */
    public ArrayList<ItemAdapter.Delegate> delegates = new ArrayList<>();

    @Override
    public boolean isFor(Object item) {
        return item instanceof TabItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        RecyclerView list = new RecyclerView(parent.getContext());
        // FlexboxLayoutManager params, because the outer list lays rows out in a flexbox;
        // MATCH_PARENT gives the nested list a full line.
        list.setLayoutParams(new FlexboxLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        list.setLayoutManager(new LinearLayoutManager(parent.getContext(), RecyclerView.HORIZONTAL, false));
        ItemAdapter adapter = new ItemAdapter();
        for (ItemAdapter.Delegate delegate : delegates) {
            adapter.addDelegate(delegate);
        }
        list.setAdapter(adapter);
        // An anonymous holder is enough, since binding reaches the adapter through itemView.
        return new RecyclerView.ViewHolder(list) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        ItemAdapter adapter = (ItemAdapter) ((RecyclerView) holder.itemView).getAdapter();
        // A recycled row gets the new TabItems' items and a full refresh, because the old and new
        // lists are unrelated.
        adapter.setItems(((TabItems) item).items);
        adapter.notifyDataSetChanged();
    }
}
