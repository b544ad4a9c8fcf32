// Stands in for com.androidquery.callback.AjaxStatus (Android-Query), which no registry serves in
// the form this app needs. Only what the app reads: the status code and the error text.
package com.androidquery.callback;

/** Outcome of one request made through {@link com.androidquery.AQuery}. */
public class AjaxStatus {

    /** Code given when no HTTP answer came back (connection refused, timeout, bad URL...). */
    public static final int NETWORK_ERROR = -101;
    /** Code given when a 2xx answer could not be turned into the asked result type. */
    public static final int TRANSFORM_ERROR = -103;

    private final int code;
    private final String error;

    public AjaxStatus(int code, String error) {
        this.code = code;
        this.error = error;
    }

    /** The HTTP status code, or NETWORK_ERROR / TRANSFORM_ERROR. */
    public int getCode() {
        return code;
    }

    /** For a non-2xx answer the body the server sent; for a failure its description; else null. */
    public String getError() {
        return error;
    }

    @Override
    public String toString() {
        return "AjaxStatus{code=" + code + ", error=" + error + "}";
    }
}
