// Stand-in for the optional third-party components bundle (com.oblelio.fsthirdcomponents.FsThirdUtils),
// which ThirdComponentsUtil loads by name and calls by reflection on an instance. Every call is
// kept (calls(), lastData(name)); addLocalNotification posts a real notification.
package com.oblelio.fsthirdcomponents;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FsThirdUtils {

    public static final String CHANNEL_ID = "fs_local_notification";

    private static final List<String> calls = new ArrayList<String>();
    private static final Map<String, JSONObject> lastData = new HashMap<String, JSONObject>();
    private static int nextNotificationId = 1;

    /** The names of the calls received, oldest first. */
    public static synchronized List<String> calls() {
        return new ArrayList<String>(calls);
    }

    /** The JSON the last call of that name (init, submitData, pay, onPaySuccess) was sent, or null. */
    public static synchronized JSONObject lastData(String name) {
        return lastData.get(name);
    }

    private static synchronized void record(String name, JSONObject data) {
        calls.add(name);
        if (data != null) {
            lastData.put(name, data);
        }
    }

    public void init(Activity activity, JSONObject config) {
        record("init", config);
    }

    public void onStart(Activity activity) {
        record("onStart", null);
    }

    public void onStop(Activity activity) {
        record("onStop", null);
    }

    public void onPause(Activity activity) {
        record("onPause", null);
    }

    public void onResume(Activity activity) {
        record("onResume", null);
    }

    public void onDestroy(Activity activity) {
        record("onDestroy", null);
    }

    public void submitData(Activity activity, JSONObject roleData) {
        record("submitData", roleData);
    }

    public void pay(Activity activity, JSONObject payData) {
        record("pay", payData);
    }

    public void onPaySuccess(Activity activity, JSONObject payData) {
        record("onPaySuccess", payData);
    }

    /** Posts the notification; time, when it is a number of epoch milliseconds, is its time stamp. */
    public void addLocalNotification(Activity activity, String title, String content, String time) {
        record("addLocalNotification", null);
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Local notifications",
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(activity, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(activity);
        }
        long when = System.currentTimeMillis();
        try {
            when = Long.parseLong(time);
        } catch (NumberFormatException e) {
            // not a time stamp: shown as now
        }
        int icon = activity.getApplicationInfo().icon;
        builder.setContentTitle(title).setContentText(content).setWhen(when).setShowWhen(true)
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.ic_dialog_info).setAutoCancel(true);
        int id;
        synchronized (FsThirdUtils.class) {
            id = nextNotificationId++;
        }
        manager.notify(id, builder.build());
    }
}
