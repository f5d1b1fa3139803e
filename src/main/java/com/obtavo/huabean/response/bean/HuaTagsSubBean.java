/*
 * Child tag held in HuaTagsBean; parent_id is kept as a string like the ids.
 */
package com.obtavo.huabean.response.bean;

public class HuaTagsSubBean {
	public String tag_id;
	public String tag_name;
	public String parent_id;
}
