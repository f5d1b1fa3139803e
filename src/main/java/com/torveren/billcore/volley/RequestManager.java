package com.torveren.billcore.volley;

import android.content.Context;
import android.os.Looper;

public class RequestManager {

    private static RequestQueue mRequestQueue;

    private RequestManager() {
    }

    public static void init(Context context) {
        mRequestQueue = new RequestQueue(context.getMainLooper());
    }

    public static RequestQueue get() {
        if (mRequestQueue == null) {
            mRequestQueue = new RequestQueue(Looper.getMainLooper());
        }
        return mRequestQueue;
    }
}
