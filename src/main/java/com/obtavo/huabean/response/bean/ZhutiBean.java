/*
 * RequestZhutiListTask sets all six fields from same-named JSON keys.
 */
package com.obtavo.huabean.response.bean;

public class ZhutiBean {
	public String weiba_id;
	public String weiba_name;
	public String logo;
	public String follower_count;
	public String thread_count;
	public String intro;
}
