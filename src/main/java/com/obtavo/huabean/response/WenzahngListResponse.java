/*
 * Filled by RequestWenzhangListTask: pagination holds totalPages only on status "0" and stays null
 * otherwise, and wenzhangList starts empty.
 */
package com.obtavo.huabean.response;

import com.obtavo.huabean.response.bean.WenzhangBean;

import java.util.ArrayList;
import java.util.Map;

public class WenzahngListResponse {
	public String status;
	public String msg;
	public Map<String, Integer> pagination;
	public ArrayList<WenzhangBean> wenzhangList = new ArrayList<WenzhangBean>();
}
