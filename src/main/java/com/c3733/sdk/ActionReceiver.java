/*
 * Turns the SDK's in-process broadcasts into calls on the GameSDK that created it. The update-done
 * broadcast marks it initialized and loads the core. Init results go to its init listener, and a
 * logout goes to its logout notify listener.
 */
package com.c3733.sdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * GameSDK的广播接收器：更新完成、核心初始化结果和登出通知
 */
final class ActionReceiver extends BroadcastReceiver {

    private final GameSDK sdk;

    ActionReceiver(GameSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("action.update.done".equals(action)) {
            // 更新检查已结束，之后的init只需重新载入核心
            sdk.initialized = true;
            sdk.loadCore();
        } else if ("action.init.success".equals(action)) {
            if (sdk.initListener != null)
                sdk.initListener.initSuccess();
            // A login left pending before init succeeded is replayed once here, with the flag
            // cleared first, using the stored activity context and login listener.
            if (sdk.loginPending) {
                sdk.loginPending = false;
                sdk.login((Activity) sdk.getActivityContext(), sdk.loginListener);
            }
        } else if ("action.init.failure".equals(action)) {
            if (sdk.initListener != null)
                sdk.initListener.initFailure(intent.getStringExtra("msg"));
        } else if ("action.logout".equals(action)) {
            if (sdk.logoutNotifyListener != null)
                sdk.logoutNotifyListener.onLogout();
        }
    }
}
