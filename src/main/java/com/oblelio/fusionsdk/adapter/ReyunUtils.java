/*
 * Wraps ReYunTrack statistics behind one static flag. init turns tracking on only when an app key
 * is given and the package's com.snowfish.channelid metadata, once normalised, equals a fixed id.
 * Until that happens every other method does nothing.
 */
package com.oblelio.fusionsdk.adapter;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.reyun.sdk.ReYunTrack;

public class ReyunUtils {

	// 是否使用热云统计
	private static boolean _isUseReyun = false;

	/**
	 * Compared against the normalised channel id that getYijieChannelId returns.
	 */
	private static String YIJIE_SDK_ID_7566WAN = "{44812DC5-583A86FC}";

	// 获取游戏包中易接的渠道号
	public static String getYijieChannelId(Activity _activity) {
		// Returns "" when the package lookup fails, the metadata is absent or the key is missing;
		// otherwise the value is uppercased with spaces removed, so "ab 12" becomes "AB12".
		String snowFishChannelId = "";
		try {

			ApplicationInfo appInfo = _activity.getPackageManager()
					.getApplicationInfo(_activity.getPackageName(),
							PackageManager.GET_META_DATA);
			snowFishChannelId = appInfo.metaData == null ? null : appInfo.metaData.getString("com.snowfish.channelid");
			snowFishChannelId = snowFishChannelId == null ? "" : snowFishChannelId.toUpperCase().replace(" ", "");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return snowFishChannelId;
	}

	public static void init(Activity activity, String appId) {
		String yijieSdkId = getYijieChannelId(activity);
		if (appId != null && !"".equals(appId)&& yijieSdkId.equals(YIJIE_SDK_ID_7566WAN))
		{
			ReYunTrack.initWithKeyAndChannelId(activity, appId, yijieSdkId);
			_isUseReyun = true;
		}
	}

	public static void onExit() {
		if (_isUseReyun) {
			//热云统计
			ReYunTrack.exitSdk();
		}
	}

	public static void onLogin(String userId) {
		if (_isUseReyun) {
			//热云统计
			ReYunTrack.setLoginSuccessBusiness(userId);
		}
	}

	public static void onPay(String orderId, float value) {
		if (_isUseReyun) {
			// Every payment is reported with the fixed "NotStatistics" and "CNY" arguments; value
			// is passed on unchanged.
			ReYunTrack.setPaymentStart(orderId, "NotStatistics", "CNY", value);
		}
	}

	public static void onPaySucc(String orderId, float value) {
		if (_isUseReyun) {
			ReYunTrack.setPayment(orderId, "NotStatistics", "CNY", value);
		}
	}

	public static void onRegister(String userId) {
		if (_isUseReyun) {
			// 热云统计
			ReYunTrack.setRegisterWithAccountID(userId);
		}
	}

}
