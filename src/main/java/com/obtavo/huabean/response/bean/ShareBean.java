/*
 * The ShareResponse payload: title, content, image and url strings.
 */
package com.obtavo.huabean.response.bean;

public class ShareBean {
	public String title;
	public String content;
	public String image;
	public String url;
}
