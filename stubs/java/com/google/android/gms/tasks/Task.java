package com.google.android.gms.tasks;

/**
 * Stand-in for Play services tasks (not served by Maven Central): a finished call's result or
 * failure.
 */
public class Task<T> {

    private final T result;
    private final Exception failure;

    public Task(T result, Exception failure) {
        this.result = result;
        this.failure = failure;
    }

    public <X extends Throwable> T getResult(Class<X> failureType) throws X {
        if (failure != null) {
            // A failure of another type throws ClassCastException here; Play services throws
            // RuntimeExecutionException instead.
            throw failureType.cast(failure);
        }
        return result;
    }
}
