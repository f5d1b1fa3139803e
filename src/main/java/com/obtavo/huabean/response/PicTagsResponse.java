/*
 * Holds status, msg and a PicTagsBean list that starts empty rather than null.
 */
package com.obtavo.huabean.response;

import com.obtavo.huabean.response.bean.PicTagsBean;

import java.util.ArrayList;

public class PicTagsResponse {
	public String status;
	public String msg;
	public ArrayList<PicTagsBean> picTagsList = new ArrayList<PicTagsBean>();
}
