/*
 * Immutable bundle of one purchase's order id, price, product fields and extra text, handed to
 * SDKInterface.pay; only the order id has a getter.
 */
package com.c3733.sdk.params;

/**
 * 支付参数封装类
 */
public class PayParams {
    private final String orderId;
    private final double price;
    private final String productID;
    private final String productName;
    private final String productDesc;
    private final String extra;

    /**
     * No argument is checked; nulls are stored as given.
     */
    public PayParams(String orderId, double price, String productID, String productName, String productDesc, String extra) {
        this.orderId = orderId;
        this.price = price;
        this.productID = productID;
        this.productName = productName;
        this.productDesc = productDesc;
        this.extra = extra;
    }

    public String getOrderId() {
        return orderId;
    }
}
