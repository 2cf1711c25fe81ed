package com.zalrirex.adrama.model.order;

import java.util.List;

import na.JsonField;

/**
 * Order page wrapper; message and success are bound from JSON but this class exposes no getters
 * for them.
 */
public class OrderResponse {
    @JsonField(value = "results")
    private List<Order> items;

    @JsonField(value = "message")
    private String message;

    @JsonField(value = "total")
    private int total;

    @JsonField(value = "success")
    private boolean success;

    public List<Order> getItems() {
        return items;
    }

    public int getTotal() {
        return total;
    }
}
