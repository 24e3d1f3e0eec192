/*
 * Delivers Intents to the receivers registered with this singleton, matching them by action, and
 * always calls them on the main thread through a Handler post. sendBroadcast snapshots the
 * matching receivers under the lock, so a receiver registered later misses that broadcast. init
 * supplies the Context handed to receivers; before it runs they get null.
 */
package com.c3733.sdk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 进程内的轻量广播管理器：广播只在本进程内分发，接收器在主线程回调
 */
public final class LightBroadcastManager {

    private static LightBroadcastManager instance = null;

    /**
     * LinkedHashMap keeps registration order, which is also the order in which receivers are
     * called.
     */
    private final Map<BroadcastReceiver, IntentFilter> receivers = new LinkedHashMap<BroadcastReceiver, IntentFilter>();

    private Context context;

    private LightBroadcastManager() {
    }

    public static synchronized LightBroadcastManager getInstance() {
        if (instance == null) {
            instance = new LightBroadcastManager();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * 注册接收器，同一接收器再次注册时替换其过滤器
     */
    public synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        receivers.put(receiver, filter);
    }

    /**
     * 发送广播，可在任意线程调用
     */
    public void sendBroadcast(final Intent intent) {
        final List<BroadcastReceiver> targets = new ArrayList<BroadcastReceiver>();
        synchronized (this) {
            for (Map.Entry<BroadcastReceiver, IntentFilter> entry : receivers.entrySet()) {
                // Only the action is compared; categories, data and type in the filter are not
                // checked.
                if (entry.getValue().hasAction(intent.getAction()))
                    targets.add(entry.getKey());
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (BroadcastReceiver receiver : targets)
                    receiver.onReceive(context, intent);
            }
        });
    }
}
