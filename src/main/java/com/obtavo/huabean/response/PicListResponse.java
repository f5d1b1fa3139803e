/*
 * Holds status, msg, a string-to-integer pagination map that starts null, and a PicListBean list
 * that starts empty.
 */
package com.obtavo.huabean.response;

import com.obtavo.huabean.response.bean.PicListBean;

import java.util.ArrayList;
import java.util.Map;

public class PicListResponse {
	public String status;
	public String msg;
	public Map<String, Integer> pagination;
	public ArrayList<PicListBean> list = new ArrayList<PicListBean>();
}
