/*
 * The single PicInfoResponse payload: name, flowers_id, image and src strings.
 */
package com.obtavo.huabean.response.bean;

public class PicInfoBean {
	public String name;
	public String flowers_id;
	public String image;
	public String src;
}
