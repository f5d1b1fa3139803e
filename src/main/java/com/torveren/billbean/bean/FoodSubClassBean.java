/*
 * One subclass; sc_key is what getFoodSubClassInfoTask sends as its parameter.
 */
package com.torveren.billbean.bean;

public class FoodSubClassBean {
    public String sc_name;
    public String sc_key;
}
