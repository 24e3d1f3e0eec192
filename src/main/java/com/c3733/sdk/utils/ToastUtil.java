/*
 * Posts a short toast to the main thread so that any thread can call it; the context is taken from
 * GameSDK.defaultSDK() at call time, not when the toast runs.
 */
package com.c3733.sdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.c3733.sdk.GameSDK;

/**
 * 在主线程以游戏的上下文显示提示
 */
public final class ToastUtil {

    public static void showShortToast(final String msg) {
        final Context context = GameSDK.defaultSDK().getContext();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
