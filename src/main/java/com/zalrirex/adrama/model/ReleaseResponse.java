package com.zalrirex.adrama.model;

import java.util.List;

import na.b_2;

/**
 * One page of releases. total is the server's count and can exceed the size of items.
 */
public class ReleaseResponse {
    @b_2("success")
    private boolean success;

    @b_2("message")
    private String message;

    @b_2("total")
    private int total;

    @b_2("results")
    private List<Release> items;

    public List<Release> getItems() {
        return items;
    }

    public String getMessage() {
        return message;
    }

    public boolean getSuccess() {
        return success;
    }

    public int getTotalResults() {
        return total;
    }
}
