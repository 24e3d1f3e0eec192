/*
 * Payment outcome callback: an order id on success, a message otherwise.
 */
package com.c3733.sdk.listener;

/**
 * 支付监听器
 */
public interface OnPaymentListener {

    void paySuccess(String orderId);

    void payError(String msg);
}
