package detailsui;

import adapters.ItemAdapter;

import com.zalrirex.adrama.ui.fragments.details.DetailsFragment;

import java.util.List;

/**
 * Puts a new list of people into the details screen on the main thread: 1 the cast, 0 the crew.
 */
public final class ListUpdateTask implements Runnable {

    private final DetailsFragment fragment;
    private final List persons;
    private final int index;

    public ListUpdateTask(DetailsFragment fragment, List persons, int index) {
        this.fragment = fragment;
        this.persons = persons;
        this.index = index;
    }

    @Override
    public void run() {
        // 1 is the cast; any other index means the crew.
        ItemAdapter adapter = index == 1 ? fragment.castAdapter : fragment.crewAdapter;
        adapter.setItems(persons);
        // Every row is redrawn from the new list.
        adapter.notifyDataSetChanged();
    }
}
