/*
 * Wraps one title string as a ListItem, so headings can share an adapter list with Person items.
 */
package com.zalrirex.adrama.model.staff;

import adapters.ListItem;

/**
 * Заголовок для списков съёмочной группы
 */
public class StaffTitle implements ListItem {
    private final String title;

    public StaffTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
