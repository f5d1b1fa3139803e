/*
 * Reply of a connector list: a code plus the buyer and seller rows, both null until set.
 */
package com.torveren.billbean.response;

import com.torveren.billbean.bean.ConnectorBean;

import java.util.ArrayList;

public class ConnectorResponse {
    public String code;
    public ArrayList<ConnectorBean.ConnectorBuyerBean> buyerList;
    public ArrayList<ConnectorBean.ConnectorSellerBean> sellerList;
}
