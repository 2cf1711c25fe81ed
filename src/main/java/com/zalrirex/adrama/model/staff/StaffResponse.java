/*
 * Top-level staff reply holding a success flag, a message and the results object parsed into
 * Staff. getStaff returns null when results is absent.
 */
package com.zalrirex.adrama.model.staff;

import com.google.gson.annotations.SerializedName;

public class StaffResponse {
    @SerializedName("success")
    private boolean success;
    @SerializedName("message")
    private String message;
    @SerializedName("results")
    private Staff staff;

    public String getMessage() {
        return message;
    }

    public Staff getStaff() {
        return staff;
    }

    public boolean getSuccess() {
        return success;
    }
}
