/*
 * A tag with id and name strings and a HuaTagsSubBean child list created empty.
 */
package com.obtavo.huabean.response.bean;

import java.util.ArrayList;

public class HuaTagsBean {
	public String tag_id;
	public String tag_name;
	public ArrayList<HuaTagsSubBean> huaTagsSubList = new ArrayList<HuaTagsSubBean>();
}
