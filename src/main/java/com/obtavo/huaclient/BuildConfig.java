package com.obtavo.huaclient;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
