/*
 * ActionReceiver calls onLogout when the core broadcasts its logout action.
 */
package com.c3733.sdk.listener;

/**
 * 登出通知器，核心SDK登出后回调
 */
public interface OnLogoutNotifyListener {

    void onLogout();
}
