package com.oblelio.fusionsdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class JyUtil {

	/** 请求时间, unix seconds */
	public static long now() {
		return System.currentTimeMillis() / 1000;
	}

	/** The label of an installed package, "" when it cannot be read. */
	public static String getAppName(Context context, String packageName) {
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
			return String.valueOf(pm.getApplicationLabel(info));
		} catch (Exception e) {
			JyLog.e("getAppName " + packageName + ": " + e.getMessage(), e);
			return "";
		}
	}

	/** A short toast, shown on the UI thread whatever thread calls. */
	public static void showTip(final Context context, final String tip) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
