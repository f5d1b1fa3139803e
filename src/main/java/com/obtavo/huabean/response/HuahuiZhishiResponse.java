/*
 * Holds status, msg, a pagination map of integer values left null until set, and a
 * HuahuiZhishiBean list created empty.
 */
package com.obtavo.huabean.response;

import com.obtavo.huabean.response.bean.HuahuiZhishiBean;

import java.util.ArrayList;
import java.util.Map;

public class HuahuiZhishiResponse {
	public String status;
	public String msg;
	public Map<String, Integer> pagination;
	public ArrayList<HuahuiZhishiBean> zhishiList = new ArrayList<HuahuiZhishiBean>();
}
