/*
 * Stand-in for the 3733 core SDK: the class that the core jar shipped in assets (c3733/core.jar) names as
 * its Core-Class and that DexLoader.loadCoreApi loads through DexClassLoader (under Robolectric the class
 * comes from the test class path). It stands in for the 3733 sign-in and billing service: init reports
 * through LightBroadcastManager, login answers a generated user, pay answers unpaid unless a test's own
 * call set it to paid, logout broadcasts "action.logout", exit answers the listener, extend answers from
 * what it was given.
 */
package com.c3733.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.SDKInterface;
import com.c3733.sdk.listener.OnExitListener;
import com.c3733.sdk.listener.OnLoginListener;
import com.c3733.sdk.listener.OnPaymentListener;
import com.c3733.sdk.params.PayParams;
import com.c3733.sdk.params.RoleInfo;
import com.c3733.sdk.utils.LightBroadcastManager;

import java.util.Random;
import java.util.UUID;

public class CoreSDK implements SDKInterface {

    private static volatile boolean paid;

    private String uid;
    private RoleInfo role;

    /** A test's (or run's) own call: the following pays answer paid. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    /** The role last submitted (what the 3733 server would have received). */
    public RoleInfo getRole() {
        return role;
    }

    @Override
    public void init() {
        Context context = GameSDK.defaultSDK().getContext();
        Intent intent = context != null ? new Intent("action.init.success")
                : new Intent("action.init.failure").putExtra("msg", "GameSDK has no context");
        LightBroadcastManager.getInstance().sendBroadcast(intent);
    }

    @Override
    public void login(Activity context, OnLoginListener listener) {
        uid = String.valueOf(10000000 + new Random().nextInt(90000000));
        if (listener != null)
            listener.loginSuccess(uid, UUID.randomUUID().toString());
    }

    @Override
    public void pay(Activity context, PayParams params, OnPaymentListener listener) {
        if (uid == null)
            listener.payError("not logged in");
        else if (paid)
            listener.paySuccess(params.getOrderId());
        else
            listener.payError("unpaid: " + params.getOrderId());
    }

    @Override
    public void exit(Activity context, OnExitListener listener) {
        if (listener != null)
            listener.onExit();
    }

    @Override
    public void logout() {
        uid = null;
        LightBroadcastManager.getInstance().sendBroadcast(new Intent("action.logout"));
    }

    @Override
    public void submitRoleInfo(RoleInfo info) {
        role = info;
    }

    @Override
    public Object extend(String action, Object... params) {
        return action + "(" + TextUtils.join(",", params) + ")";
    }
}
