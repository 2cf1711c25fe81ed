package com.zalrirex.adrama.model;

import java.util.List;

/**
 * A tab of the notifications screen: its title, its filter tag, its unread count and first page.
 */
public class NotificationTab {

    /**
     * Fields have no setters and start as null, or 0 for unread, until something fills them.
     */
    private String title;
    private String tag;
    private int unread;
    private List<Notification> items;

    public String getTitle() {
        return title;
    }

    public String getTag() {
        return tag;
    }

    public int getUnread() {
        return unread;
    }

    /**
     * Null unless set; nothing here supplies an empty list.
     */
    public List<Notification> getItems() {
        return items;
    }
}
