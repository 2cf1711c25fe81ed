package com.zalrirex.adrama.model.order;

import java.util.List;

import na.b_2;

/**
 * Order page wrapper; message and success are bound from JSON but this class exposes no getters
 * for them.
 */
public class OrderResponse {
    @b_2(value = "results")
    private List<Order> items;

    @b_2(value = "message")
    private String message;

    @b_2(value = "total")
    private int total;

    @b_2(value = "success")
    private boolean success;

    public List<Order> getItems() {
        return items;
    }

    public int getTotal() {
        return total;
    }
}
