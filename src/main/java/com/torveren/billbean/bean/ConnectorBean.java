/*
 * Groups the row types of a connector list reply; the seller type carries no fields.
 */
package com.torveren.billbean.bean;

public class ConnectorBean {

    public static class ConnectorBuyerBean {
        public String username;
        public String gender;
        public String id;
        public String intro;
        public String pic;
    }

    public static class ConnectorSellerBean {
    }
}
