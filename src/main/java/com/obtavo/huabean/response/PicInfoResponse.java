/*
 * Holds status, msg and a single PicInfoBean, null until assigned.
 */
package com.obtavo.huabean.response;

import com.obtavo.huabean.response.bean.PicInfoBean;

public class PicInfoResponse {
	public String status;
	public String msg;
	public PicInfoBean picInfo;
}
