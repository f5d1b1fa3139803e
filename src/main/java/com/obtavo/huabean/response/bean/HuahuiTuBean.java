/*
 * One HuahuiTuResponse entry holding src and small_src strings.
 */
package com.obtavo.huabean.response.bean;

public class HuahuiTuBean {
	public String src;
	public String small_src;
}
