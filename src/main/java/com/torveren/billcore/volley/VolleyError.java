/*
 * The single checked failure type of the request layer; RequestQueue wraps every other exception
 * through the cause constructor.
 */
package com.torveren.billcore.volley;

/**
 * A failed exchange: no connection, an HTTP error status, or a reply that could not be parsed.
 */
public class VolleyError extends Exception {

    private static final long serialVersionUID = 1L;

    public VolleyError(String message) {
        super(message);
    }

    public VolleyError(Throwable cause) {
        super(cause);
    }
}
