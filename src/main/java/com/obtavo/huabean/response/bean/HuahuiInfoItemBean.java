/*
 * A title and content pair held in HuahuiInfoBean.huahuiInfoItemList.
 */
package com.obtavo.huabean.response.bean;

public class HuahuiInfoItemBean {
	public String title;
	public String content;
}
