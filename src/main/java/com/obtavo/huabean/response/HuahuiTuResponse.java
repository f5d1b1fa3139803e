/*
 * Holds status, msg and a HuahuiTuBean list that starts as an empty ArrayList.
 */
package com.obtavo.huabean.response;

import com.obtavo.huabean.response.bean.HuahuiTuBean;

import java.util.ArrayList;

public class HuahuiTuResponse {
	public String status;
	public String msg;
	public ArrayList<HuahuiTuBean> list = new ArrayList<HuahuiTuBean>();
}
