// Stands in for com.androidquery.callback.AjaxCallback (Android-Query), which no registry serves in
// the form this app needs. The app only subclasses it and overrides callback(url, object, status).
package com.androidquery.callback;

/**
 * Receives the result of a request made through {@link com.androidquery.AQuery}. It is called on
 * the main thread; {@code object} is null whenever the request did not yield a usable result.
 */
public class AjaxCallback<T> {

    public void callback(String url, T object, AjaxStatus status) {
    }
}
