/*
 * Holds status, msg and a HuaTagsBean list that is empty, not null, when constructed.
 */
package com.obtavo.huabean.response;

import com.obtavo.huabean.response.bean.HuaTagsBean;

import java.util.ArrayList;

public class HuaTagsResponse {
	public String status;
	public String msg;
	public ArrayList<HuaTagsBean> huaTagsList = new ArrayList<HuaTagsBean>();
}
