package com.google.android.gms.common.api;

/**
 * Stand-in for Play services (not served by Maven Central): a failed call with its status.
 */
public class ApiException extends Exception {

    private final Status status;

    public ApiException(int statusCode) {
        super(String.valueOf(statusCode));
        this.status = new Status(statusCode);
    }

    public Status getStatus() {
        return status;
    }

    /** A call's status code. */
    public static final class Status {
        private final int statusCode;

        Status(int statusCode) {
            this.statusCode = statusCode;
        }

        public int getStatusCode() {
            return statusCode;
        }
    }
}
