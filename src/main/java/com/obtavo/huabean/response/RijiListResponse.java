/*
 * Holds status, msg, a pagination map left null until assigned, and a RijiBean list created empty.
 */
package com.obtavo.huabean.response;

import com.obtavo.huabean.response.bean.RijiBean;

import java.util.ArrayList;
import java.util.Map;

public class RijiListResponse {
	public String status;
	public String msg;
	public Map<String, Integer> pagination;
	public ArrayList<RijiBean> rijiList = new ArrayList<RijiBean>();
}
