/*
 * Holds status, msg and one HuahuiInfoBean, which is null until assigned.
 */
package com.obtavo.huabean.response;

import com.obtavo.huabean.response.bean.HuahuiInfoBean;

public class HuahuiInfoResponse {
	public String status;
	public String msg;
	public HuahuiInfoBean huahuiInfo;
}
