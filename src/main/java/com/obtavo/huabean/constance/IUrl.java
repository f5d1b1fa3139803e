package com.obtavo.huabean.constance;

/**
 * Marks the classes that talk to the app's REST server.
 */
public interface IUrl {
}
