/*
 * Reply of the food class list: a code, a raw data string and the parsed classes.
 */
package com.torveren.billbean.response;

import com.torveren.billbean.bean.FoodClassBean;

import java.util.ArrayList;

public class FoodClassResponse {
	public String code;
	public String data;
	/**
	 * Starts empty, so readers can iterate it without a null check.
	 */
	public ArrayList<FoodClassBean> foodClassList = new ArrayList<FoodClassBean>();
}
