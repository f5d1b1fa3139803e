/*
 * One PicListResponse item with attach_id, small_src and src strings.
 */
package com.obtavo.huabean.response.bean;

public class PicListBean {
	public String attach_id;
	public String small_src;
	public String src;
}
