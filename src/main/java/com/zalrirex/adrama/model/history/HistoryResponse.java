/*
 * Wraps a history reply from the server: Gson fills the list from "results" along with message,
 * total and success. A key missing from the JSON leaves its field at null, 0 or false, so getItems
 * can return null.
 */
package com.zalrirex.adrama.model.history;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class HistoryResponse {
    @SerializedName(value = "results")
    private List<History> items;

    @SerializedName(value = "message")
    private String message;

    @SerializedName(value = "total")
    private int total;

    @SerializedName(value = "success")
    private boolean success;

    public List<History> getItems() {
        return items;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns the "total" key as sent; nothing here ties it to the size of the items list.
     */
    public int getTotalResults() {
        return total;
    }

    public boolean getSuccess() {
        return success;
    }
}
