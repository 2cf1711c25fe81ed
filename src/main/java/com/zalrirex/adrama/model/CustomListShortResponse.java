package com.zalrirex.adrama.model;

import na.b_2;

import java.util.List;

/**
 * Response wrapper for a page of short lists; items may be absent when success is false.
 */
public class CustomListShortResponse {

    @b_2("total")
    private int total;
    @b_2("results")
    private List<CustomListShort> items;
    @b_2("success")
    private boolean success;
    @b_2("message")
    private String message;

    /**
     * Total reported by the server, which may exceed the size of getItems.
     */
    public int getTotalResults() {
        return total;
    }

    public List<CustomListShort> getItems() {
        return items;
    }

    public boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
