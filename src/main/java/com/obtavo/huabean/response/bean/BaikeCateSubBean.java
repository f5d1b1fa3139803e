/*
 * Child entry of BaikeCateBean carrying only id and title strings.
 */
package com.obtavo.huabean.response.bean;

public class BaikeCateSubBean {
	public String id;
	public String title;
}
