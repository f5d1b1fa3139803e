/*
 * Holds a parsed reply: status and msg strings plus a list of BaikeCateBean that starts empty.
 */
package com.obtavo.huabean.response;

import com.obtavo.huabean.response.bean.BaikeCateBean;

import java.util.ArrayList;

public class BaikeCateResponse {
	public String status;
	public String msg;
	public ArrayList<BaikeCateBean> baikeCateList = new ArrayList<BaikeCateBean>();
}
