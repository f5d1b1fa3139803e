/*
 * One RijiListResponse item; every field, readcount and commentcount included, is a String, so
 * counts must be parsed.
 */
package com.obtavo.huabean.response.bean;

public class RijiBean {
	public String id;
	public String title;
	public String cover;
	public String uid;
	public String username;
	public String ctime;
	public String content;
	public String readcount;
	public String commentcount;
	public String user_avatar;
	public String category_title;
}
