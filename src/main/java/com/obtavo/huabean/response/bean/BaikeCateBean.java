/*
 * Holds id, title and logo strings plus a child BaikeCateSubBean list created empty.
 */
package com.obtavo.huabean.response.bean;

import java.util.ArrayList;

public class BaikeCateBean {
	public String id;
	public String title;
	public String logo;
	public ArrayList<BaikeCateSubBean> baikeCateSubList = new ArrayList<BaikeCateSubBean>();
}
