/*
 * Filled by RequestZhutiListTask; zhutiList starts empty and gets items only when status is "0".
 */
package com.obtavo.huabean.response;

import com.obtavo.huabean.response.bean.ZhutiBean;

import java.util.ArrayList;

public class ZhutiListResponse {
	public String status;
	public String msg;
	public ArrayList<ZhutiBean> zhutiList = new ArrayList<ZhutiBean>();
}
