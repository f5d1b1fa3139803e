/*
 * Serializable holder of one user's profile strings, filled from the data object of login and
 * register replies.
 */
package com.torveren.billbean.bean;

import java.io.Serializable;

public class UserInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String username;
    public String pic;
    public String gender;
    public String email;
    public String birthday;
}
