/*
 * Wraps an order list reply, filled by Gson from the "results", "message", "total" and "success"
 * keys. Only the list and the total have getters.
 */
package com.zalrirex.adrama.model.order;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class OrderResponse {
    @SerializedName(value = "results")
    private List<Order> items;

    @SerializedName(value = "message")
    private String message;

    @SerializedName(value = "total")
    private int total;

    @SerializedName(value = "success")
    private boolean success;

    public List<Order> getItems() {
        return items;
    }

    /**
     * Returns 0 when the "total" key is absent from the JSON.
     */
    public int getTotal() {
        return total;
    }
}
