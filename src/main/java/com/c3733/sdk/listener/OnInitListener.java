/*
 * ActionReceiver calls it for the init broadcasts, passing the failure message.
 */
package com.c3733.sdk.listener;

/**
 * 初始化监听器
 */
public interface OnInitListener {

    void initSuccess();

    void initFailure(String msg);
}
