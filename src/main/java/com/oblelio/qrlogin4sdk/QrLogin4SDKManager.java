/*
 * Starts QR-code login. A lazily created shared instance stores the caller's result callback in
 * the static QrLoginSDKInfo holder, then launches StartQRActivity with the login parameters as an
 * intent extra; one overload also passes an orientation flag. Logout finishes every activity
 * tracked by JyActivityCollector, the same call QrLoginHandler makes after reporting a result.
 */
package com.oblelio.qrlogin4sdk;

import android.content.Context;
import android.content.Intent;

import com.oblelio.qrlogin4sdk.inf.IQrLoginCallBack;
import com.oblelio.qrlogin4sdk.info.QrLoginPostParams;
import com.oblelio.qrlogin4sdk.info.QrLoginSDKInfo;
import com.oblelio.qrlogin4sdk.ui.StartQRActivity;
import com.oblelio.qrlogin4sdk.utils.JyActivityCollector;

public class QrLogin4SDKManager {

	private static QrLogin4SDKManager instance;
	
	public static QrLogin4SDKManager getInstance()
	{
		if(instance==null)
			instance = new QrLogin4SDKManager();
		return instance;
	}
	
	/**
	 * 开启扫描二维码界面
	 * @param context 上下文对象
	 * @param loginPostParams 登录参数
	 * @param qrLoginCallBack 登录回调
	 */
	public void qrLogin(Context context,QrLoginPostParams loginPostParams,IQrLoginCallBack qrLoginCallBack)
	{
		// The callback is kept in static state, not in the intent, so it must be set before the
		// activity starts; a later qrLogin call replaces the earlier callback.
		QrLoginSDKInfo.setiQrLoginCallBack(qrLoginCallBack);
		Intent intent = new Intent(context, StartQRActivity.class);
		intent.putExtra("loginparams", loginPostParams);
		context.startActivity(intent);
	}

	/**
	 * 开启扫描二维码界面
	 * @param context -上下文对象
	 * @param loginPostParams -登录参数
	 * @param portrait - 应用是不是竖屏
	 * @param qrLoginCallBack -登录回调
	 */
	public void qrLogin(Context context, QrLoginPostParams loginPostParams , boolean portrait, IQrLoginCallBack qrLoginCallBack)
	{
		QrLoginSDKInfo.setiQrLoginCallBack(qrLoginCallBack);
		Intent intent = new Intent(context, StartQRActivity.class);

		intent.putExtra("loginparams", loginPostParams);
		intent.putExtra("isPortrait", portrait);

		context.startActivity(intent);
	}
	
	/**
	 * 退出账户，其实就是退出扫码界面
	 */
	public void qrLogout()
	{
		JyActivityCollector.finishAll();
	}
	
}
