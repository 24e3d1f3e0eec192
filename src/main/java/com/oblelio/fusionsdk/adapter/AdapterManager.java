package com.oblelio.fusionsdk.adapter;

import android.app.Activity;

import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.util.JyLog;

import java.util.Locale;

public class AdapterManager {

	// 当前adapter
	private static IAdapter _curAdapter = null;

	public static IAdapter getAdapter()
	{
		return _curAdapter;
	}

	public static IAdapter initAdapter(Activity activity) {
		String sdkName = FusionConfigHelper.getInstance().getSdkName();
		if (sdkName == null || sdkName.length() <= 0) {
			JyLog.e("sdkName不能为空！");
			return null;
		}

		// The class name is built from the lowercased sdkName. For example, "Yijie" gives
		// "com.oblelio.fusionsdk.adapter.SDKyijieAdapter", so adapter classes must follow that
		// exact casing.
		String reflectClassStr = "com.oblelio.fusionsdk.adapter.SDK"
				+ sdkName.toLowerCase(Locale.ROOT) + "Adapter";

		try {
			Class<?> reflectClass = Class.forName(reflectClassStr);

			// Any failure here returns null, including a missing class, a missing no-arg
			// constructor or a class that is not an IAdapter. In that case _curAdapter keeps its
			// previous value.
			_curAdapter = (IAdapter) reflectClass.newInstance();
		} catch (Exception e) {
			JyLog.e(e.getMessage(), e);
			JyLog.e("找不到" + sdkName + "对应的实现类");
			return null;
		}
		return _curAdapter;
	}
}
