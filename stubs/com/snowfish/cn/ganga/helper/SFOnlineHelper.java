// Stand-in for the Yijie channel SDK's entry class (com.snowfish.cn.ganga.helper.SFOnlineHelper):
// sign-in answers a user of its own, billing answers unpaid unless a test called setPaid(true),
// and every call is kept (calls(), lastArgs(name)) so a test can see what reached the channel.
// Answers come on the main thread (Robolectric: idle the main looper).
package com.snowfish.cn.ganga.helper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SFOnlineHelper {

    private static final List<String> calls = new ArrayList<String>();
    private static final Map<String, String[]> lastArgs = new HashMap<String, String[]>();
    private static SFOnlineLoginListener loginListener;
    private static boolean paid;
    private static String userId = newId();

    /** Test switch: true makes pay answer paid, false (the start) unpaid. */
    public static synchronized void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** The next login answers another channel user (an account switch). */
    public static synchronized void switchUser() {
        userId = newId();
    }

    /** The names of the calls received, oldest first. */
    public static synchronized List<String> calls() {
        return new ArrayList<String>(calls);
    }

    /** The arguments (as text, the Context left out) of the last call of that name, or null. */
    public static synchronized String[] lastArgs(String name) {
        return lastArgs.get(name);
    }

    public static synchronized void clearCalls() {
        calls.clear();
        lastArgs.clear();
    }

    private static synchronized void record(String name, Object... args) {
        String[] text = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            text[i] = String.valueOf(args[i]);
        }
        calls.add(name);
        lastArgs.put(name, text);
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static String metaData(Context context, String key) {
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            Object value = meta == null ? null : meta.get(key);
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static void onCreate(Activity activity, final SFOnlineInitListener listener) {
        record("onCreate");
        post(new Runnable() {
            @Override
            public void run() {
                listener.onResponse("success", "");
            }
        });
    }

    public static synchronized void setLoginListener(Activity activity, SFOnlineLoginListener listener) {
        record("setLoginListener");
        loginListener = listener;
    }

    /**
     * Unlike the Yijie SDK, no channel sign-in screen is shown: the user comes from the manifest
     * meta-data (the package name and "" when it is absent), the current userId and a new random
     * token, and it reaches the listener only if setLoginListener ran first.
     */
    public static void login(Activity activity, final Object customParams) {
        record("login", customParams);
        String appId = metaData(activity, "com.snowfish.appid");
        String channelId = metaData(activity, "com.snowfish.channelid");
        final SFOnlineUser user;
        final SFOnlineLoginListener listener;
        synchronized (SFOnlineHelper.class) {
            user = new SFOnlineUser(appId == null ? activity.getPackageName() : appId,
                    channelId == null ? "" : channelId, userId, UUID.randomUUID().toString());
            listener = loginListener;
        }
        if (listener == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onLoginSuccess(user, customParams);
            }
        });
    }

    public static void logout(Activity activity, final Object customParams) {
        record("logout", customParams);
        final SFOnlineLoginListener listener;
        synchronized (SFOnlineHelper.class) {
            listener = loginListener;
        }
        if (listener == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onLogout(customParams);
            }
        });
    }

    /** This channel has no exit panel of its own. */
    public static void exit(Activity activity, final SFOnlineExitListener listener) {
        record("exit");
        post(new Runnable() {
            @Override
            public void run() {
                listener.onNoExiterProvide();
            }
        });
    }

    /**
     * Unlike the Yijie SDK, nothing is charged and no payment screen appears; the outcome rests
     * only on setPaid, and the order number is made here.
     */
    public static void pay(Context context, int unitPrice, String itemName, int count,
            String callBackInfo, String callBackUrl, final SFOnlinePayResultListener listener) {
        record("pay", unitPrice, itemName, count, callBackInfo, callBackUrl);
        final boolean isPaid;
        synchronized (SFOnlineHelper.class) {
            isPaid = paid;
        }
        final String orderNo = "SF" + newId();
        post(new Runnable() {
            @Override
            public void run() {
                listener.onOderNo(orderNo);
                if (isPaid) {
                    listener.onSuccess(orderNo);
                } else {
                    listener.onFailed("unpaid");
                }
            }
        });
    }

    public static void setRoleData(Context context, String roleId, String roleName, String roleLevel,
            String zoneId, String zoneName) {
        record("setRoleData", roleId, roleName, roleLevel, zoneId, zoneName);
    }

    public static void setData(Context context, String key, String value) {
        record("setData", key, value);
    }

    public static void onDestroy(Activity activity) {
        record("onDestroy");
    }

    public static void onPause(Activity activity) {
        record("onPause");
    }

    public static void onRestart(Activity activity) {
        record("onRestart");
    }

    public static void onResume(Activity activity) {
        record("onResume");
    }

    public static void onStop(Activity activity) {
        record("onStop");
    }
}
