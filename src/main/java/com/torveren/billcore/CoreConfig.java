/*
 * One shared instance whose init creates the request queue. It must run before any request is
 * added, and a second call replaces the queue.
 */
package com.torveren.billcore;

import android.content.Context;

import com.torveren.billcore.volley.RequestManager;

/**
 * 基础库初始化
 */
public class CoreConfig {

    private static CoreConfig _instance = null;

    private CoreConfig() {
    }

    public static CoreConfig getInstance() {
        if (_instance == null) {
            _instance = new CoreConfig();
        }
        return _instance;
    }

    /**
     * Sets up the request queue, whose replies are delivered on this context's main thread.
     */
    public void init(Context context) {
        RequestManager.init(context);
    }
}
