package com.obtavo.huabean.response.bean;

import java.util.ArrayList;

/**
 * The child list is named huaTagsSubList but holds PicTagsSubBean items.
 */
public class PicTagsBean {
	public String navi_id;
	public String navi_name;
	public String app_name;
	public ArrayList<PicTagsSubBean> huaTagsSubList = new ArrayList<PicTagsSubBean>();
}
