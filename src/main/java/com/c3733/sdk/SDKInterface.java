/*
 * Contract that the core class loaded from the jar must implement; game calls are forwarded to it,
 * and init and logout answer through broadcasts, not return values.
 */
package com.c3733.sdk;

import android.app.Activity;

import com.c3733.sdk.listener.OnExitListener;
import com.c3733.sdk.listener.OnLoginListener;
import com.c3733.sdk.listener.OnPaymentListener;
import com.c3733.sdk.params.PayParams;
import com.c3733.sdk.params.RoleInfo;

/**
 * 核心SDK接口，由DexLoader从核心jar包中载入
 */
public interface SDKInterface {

    /**
     * 初始化核心SDK，结果通过LightBroadcastManager广播"action.init.success"或"action.init.failure"(附"msg")
     */
    void init();

    void login(Activity context, OnLoginListener listener);

    void pay(Activity context, PayParams params, OnPaymentListener listener);

    void exit(Activity context, OnExitListener listener);

    /**
     * 登出，完成后广播"action.logout"
     */
    void logout();

    void submitRoleInfo(RoleInfo info);

    /**
     * Open-ended call keyed by an action name; the core alone defines the arguments and the
     * result.
     */
    Object extend(String action, Object... params);
}
