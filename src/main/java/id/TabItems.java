package id;

import adapters.ListItem;

import java.util.List;

/**
 * A horizontal row of the home feed: the items of the section above it.
 */
public class TabItems implements ListItem {

    public final int id;
    public final List<ListItem> items;

    /**
     * The items are kept as passed, not copied.
     */
    public TabItems(int id, List<ListItem> items) {
        this.id = id;
        this.items = items;
    }
}
