package com.zalrirex.adrama.model.staff;

import na.b_2;

/**
 * The staff data is stored under the "results" key but exposed as getStaff.
 */
public class StaffResponse {
    @b_2("success")
    private boolean success;
    @b_2("message")
    private String message;
    @b_2("results")
    private Staff staff;

    public String getMessage() {
        return message;
    }

    public Staff getStaff() {
        return staff;
    }

    /**
     * Check this before using getStaff, which may be null.
     */
    public boolean getSuccess() {
        return success;
    }
}
