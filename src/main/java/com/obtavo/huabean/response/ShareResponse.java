/*
 * Holds status, msg and one ShareBean, null until assigned.
 */
package com.obtavo.huabean.response;

import com.obtavo.huabean.response.bean.ShareBean;

public class ShareResponse {
	public String status;
	public String msg;
	public ShareBean shareInfo;
}
