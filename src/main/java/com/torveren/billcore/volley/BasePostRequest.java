/*
 * A POST request. RequestQueue.perform checks that getMethod returns exactly "POST" before it
 * encodes the params map as the form.
 */
package com.torveren.billcore.volley;

import java.util.Map;

/**
 * The parameters go in the body as an url-encoded form.
 */
public abstract class BasePostRequest<T> extends Request<T> {

    public BasePostRequest(String url, Map<String, String> params, Response.Listener<T> listener) {
        super(url, params, listener);
    }

    @Override
    public String getMethod() {
        return "POST";
    }
}
