/*
 * Reads and writes the private preferences file named huaclient. getInstance builds a new helper
 * on every call, but all of them reach the same file through the application context, so a value
 * written through one is seen by the next.
 */
package com.torveren.billbean.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesHelper {

    private static final String NAME = "huaclient";
    private final SharedPreferences mPreferences;

    private SharedPreferencesHelper(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * A helper over the application's preferences file.
     */
    public static SharedPreferencesHelper getInstance(Context context) {
        return new SharedPreferencesHelper(context);
    }

    public boolean getBooleanValue(String key) {
        // A missing key reads as false here and as null in getStringValue.
        return mPreferences.getBoolean(key, false);
    }

    public void putBooleanValue(String key, boolean value) {
        // commit writes synchronously, so the value is stored by the time the call returns.
        mPreferences.edit().putBoolean(key, value).commit();
    }

    public String getStringValue(String key) {
        return mPreferences.getString(key, null);
    }

    public void putStringValue(String key, String value) {
        mPreferences.edit().putString(key, value).commit();
    }

    public void removeTag(String key) {
        mPreferences.edit().remove(key).commit();
    }
}
