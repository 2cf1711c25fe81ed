package id;

import a4.p_2;

import java.util.List;

/**
 * A horizontal row of the home feed: the items of the section above it.
 */
public class TabItems implements p_2 {

    public final int id;
    public final List<p_2> items;

    public TabItems(int id, List<p_2> items) {
        this.id = id;
        this.items = items;
    }
}
