package com.zalrirex.adrama.model.history;

import java.util.List;

import na.b_2;

/**
 * History page wrapper; "total" is the server-side count and may exceed the size of items on a
 * single page.
 */
public class HistoryResponse {
    @b_2(value = "results")
    private List<History> items;

    @b_2(value = "message")
    private String message;

    @b_2(value = "total")
    private int total;

    @b_2(value = "success")
    private boolean success;

    public List<History> getItems() {
        return items;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns the "total" field, not the size of items.
     */
    public int getTotalResults() {
        return total;
    }

    public boolean getSuccess() {
        return success;
    }
}
