package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' ApiException: a failed call with its status code.
 */
public class ApiException extends Exception {

    /** Google's status codes for a cancelled sign-in and for a cancelled or impossible request. */
    public static final int SIGN_IN_CANCELLED = 12501;
    public static final int CANCELED = 16;

    private final int statusCode;

    public ApiException(int statusCode, String message) {
        super(statusCode + ": " + message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
