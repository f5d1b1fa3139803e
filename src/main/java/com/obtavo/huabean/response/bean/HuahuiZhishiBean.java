/*
 * Has the same eleven string fields as WenzhangBean, and reply_count and read_count stay as text.
 */
package com.obtavo.huabean.response.bean;

public class HuahuiZhishiBean {
	public String post_id;
	public String weiba_id;
	public String post_uid;
	public String title;
	public String topic;
	public String content;
	public String post_time;
	public String reply_count;
	public String read_count;
	public String weiba_name;
	public String username;
}
