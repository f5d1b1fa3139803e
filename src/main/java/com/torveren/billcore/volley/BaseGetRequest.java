/*
 * A GET request. RequestQueue.perform writes a body only for POST, so the params map is never sent
 * and all arguments must be in the URL.
 */
package com.torveren.billcore.volley;

import java.util.Map;

public abstract class BaseGetRequest<T> extends Request<T> {

    public BaseGetRequest(String url, Map<String, String> params, Response.Listener<T> listener) {
        super(url, params, listener);
    }

    @Override
    public String getMethod() {
        return "GET";
    }
}
