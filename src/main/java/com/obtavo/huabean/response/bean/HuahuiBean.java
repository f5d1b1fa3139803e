/*
 * One HuahuiListResponse item: flowers_id, name and image, all as strings.
 */
package com.obtavo.huabean.response.bean;

public class HuahuiBean {
	public String flowers_id;
	public String name;
	public String image;
}
