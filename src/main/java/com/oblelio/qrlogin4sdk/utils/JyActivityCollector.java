package com.oblelio.qrlogin4sdk.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理扫码登录的界面，登录结束或退出时一起关闭
 */
public class JyActivityCollector {

	private static final List<Activity> activities = new ArrayList<Activity>();

	public static void addActivity(Activity activity) {
		activities.add(activity);
	}

	public static void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public static void finishAll() {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (!activity.isFinishing())
				activity.finish();
		}
		activities.clear();
	}
}
