package com.obtavo.huabean.response.bean;

import java.util.ArrayList;

/**
 * Navigation tag whose child list starts empty rather than null.
 */
public class PicTagsBean {
	public String navi_id;
	public String navi_name;
	public String app_name;
	public ArrayList<PicTagsSubBean> picTagsSubList = new ArrayList<PicTagsSubBean>();
}
