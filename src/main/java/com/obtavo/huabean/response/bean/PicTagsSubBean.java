/*
 * Child of PicTagsBean with the same three fields plus parent_id.
 */
package com.obtavo.huabean.response.bean;

public class PicTagsSubBean {
	public String navi_id;
	public String navi_name;
	public String app_name;
	public String parent_id;
}
