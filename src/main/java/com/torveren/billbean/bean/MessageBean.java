/*
 * Filled by RequestMessageTask; every field, count included, is a string.
 */
package com.torveren.billbean.bean;

public class MessageBean {
    public String code;
    public String count;
    public String msg;
}
