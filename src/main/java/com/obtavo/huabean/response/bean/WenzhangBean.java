/*
 * Each of its eleven fields is set by RequestWenzhangListTask from the JSON key of the same name,
 * with counts kept as strings.
 */
package com.obtavo.huabean.response.bean;

public class WenzhangBean {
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
