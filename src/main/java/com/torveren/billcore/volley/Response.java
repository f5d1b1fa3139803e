/*
 * Only a holder for the Listener interface that RequestQueue calls back.
 */
package com.torveren.billcore.volley;

public class Response {

    /**
     * Called on the main thread, once per request: onResponse with what parse returned (null
     * included), or onErrorResponse when the exchange failed.
     */
    public interface Listener<T> {
        /**
         * RequestQueue always passes false for fromCache.
         */
        void onResponse(T response, boolean fromCache);

        void onErrorResponse(VolleyError error);
    }
}
