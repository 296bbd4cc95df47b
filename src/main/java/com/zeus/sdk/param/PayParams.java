/*
 * Mutable bean for one payment order. Every field starts at its default (null, 0.0 or 0) and is
 * set and read through plain getter and setter pairs, with no check on any value.
 */
package com.zeus.sdk.param;

/**
 * One payment order.
 */
public class PayParams {
    private String orderID;
    /**
     * A second order id next to orderID; nothing here links or compares the two.
     */
    private String devOrderId;
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * A double, so amounts such as 0.1 are held only approximately.
     */
    private double price;
    /**
     * No bound is checked, so zero or negative counts are stored as given.
     */
    private int buyNum;
    private String extraMessage;

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getDevOrderId() {
        return devOrderId;
    }

    public void setDevOrderId(String devOrderId) {
        this.devOrderId = devOrderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public String getExtraMessage() {
        return extraMessage;
    }

    public void setExtraMessage(String extraMessage) {
        this.extraMessage = extraMessage;
    }
}
