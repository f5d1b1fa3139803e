/*
 * Holds one HuahuiInfoResponse record as plain strings, hits included, so any numeric use needs
 * parsing; huahuiInfoItemList holds title and content pairs and starts as an empty list.
 */
package com.obtavo.huabean.response.bean;

import java.util.ArrayList;

public class HuahuiInfoBean {
	public String flowers_id;
	public String name;
	public String alias;
	public String hits;
	public String image;
	public String kingdom;
	public String phylum;
	public String order;
	public String genus;
	public String family;
	public String latin_name;
	public String florescence;
	public ArrayList<HuahuiInfoItemBean> huahuiInfoItemList = new ArrayList<HuahuiInfoItemBean>();
}
