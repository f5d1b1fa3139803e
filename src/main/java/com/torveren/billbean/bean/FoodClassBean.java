/*
 * One food class with its name, image and subclasses, empty until filled.
 */
package com.torveren.billbean.bean;

import java.util.ArrayList;

public class FoodClassBean {
    public String c_name;
    public String c_img;
    public ArrayList<FoodSubClassBean> foodSubClassList = new ArrayList<FoodSubClassBean>();
}
