/*
 * Holds the app-wide lifecycle logging switch and builds per-class log tags from a fixed prefix.
 */
package com.obtavo.huaclient.base;

public class AppConfig {

    /**
	 * 调试log生命周期
	 */
	 public static final boolean LIFECYCLE = true;

    /**
     * Base log tag before formatting.
     */
    public static final String BASE_TAG = "ObtaVo_";

    public static String makeLogTag(Class cls) {
        // Start with the base log tag, append the simple name of the class.
        final String logTag = BASE_TAG + cls.getSimpleName();
        // Caps the tag at 50 characters, e.g. a 60-character prefix-plus-name result is cut to its
        // first 50.
        if (logTag.length() > 50) {
            return logTag.substring(0, 50);
        }

        return logTag;
    }
    
}
