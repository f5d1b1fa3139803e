/*
 * Holds status, msg, a pagination map left null until assigned, and a HuahuiBean list created
 * empty.
 */
package com.obtavo.huabean.response;

import com.obtavo.huabean.response.bean.HuahuiBean;

import java.util.ArrayList;
import java.util.Map;

public class HuahuiListResponse {
	public String status;
	public String msg;
	public Map<String, Integer> pagination;
	public ArrayList<HuahuiBean> huahuiList = new ArrayList<HuahuiBean>();
}
