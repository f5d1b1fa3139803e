/*
 * Keeps the one RequestQueue. get returns null until init has run, and init binds delivery to the
 * context's main looper.
 */
package com.torveren.billcore.volley;

import android.content.Context;

public class RequestManager {

    private static RequestQueue mRequestQueue;

    private RequestManager() {
    }

    public static void init(Context context) {
        mRequestQueue = new RequestQueue(context.getMainLooper());
    }

    public static RequestQueue get() {
        return mRequestQueue;
    }
}
