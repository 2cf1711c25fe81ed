package com.zalrirex.adrama.model.together;

import java.util.List;

import na.b_2;

/**
 * Room list response. info and total come alongside the items.
 */
public class RoomResponse {
    @b_2("success")
    private boolean success;
    @b_2("message")
    private String message;
    @b_2("info")
    private String info;
    @b_2("total")
    private int total;
    @b_2("results")
    private List<Room> items;

    public String getInfo() {
        return info;
    }

    /**
     * Taken from the "results" key. It may be null if nothing was assigned.
     */
    public List<Room> getItems() {
        return items;
    }

    public String getMessage() {
        return message;
    }

    public boolean getSuccess() {
        return success;
    }

    public int getTotal() {
        return total;
    }
}
