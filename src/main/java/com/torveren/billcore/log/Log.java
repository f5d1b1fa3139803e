/*
 * Forwards info messages to android.util.Log under the caller's tag.
 */
package com.torveren.billcore.log;

/**
 * 日志
 */
public class Log {

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }
}
