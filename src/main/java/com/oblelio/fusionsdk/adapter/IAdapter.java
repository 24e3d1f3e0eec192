/*
 * Declares three groups of calls. Game-driven requests such as initSDK, login, pay and exit mostly
 * mirror IFusionSDK; the after methods carry each request's result back; and the Activity
 * lifecycle calls match IFusionActivitySDK's. Queries such as getSdkParam and getExtrasConfig
 * return channel configuration strings by key.
 */
package com.oblelio.fusionsdk.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.oblelio.fusionsdk.entity.ApiLoginAccount;
import com.oblelio.fusionsdk.entity.FsOrderInfo;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.entity.SDKUserInfo;

import org.json.JSONObject;

/** One channel SDK as the fusion SDK drives it; BaseAdapter holds the common part. */
public interface IAdapter {

	public void initSDK(Activity activity);

	public void login(Activity activity, String loginPlatform);

	public void switchLogin(Activity activity, String loginPlatform);

	public void logout(Activity activity);

	public void exit(Activity activity);

	public boolean isShowExitDialog();

	public void pay(Activity activity, FsOrderInfo orderInfo, GameRoleInfo gameRoleInfo, JSONObject extrasParams);

	public void submitGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo);

	public String callFunction(Activity activity, int functionId, String params);

	public boolean isDebugMode();

	public String getSdkParam(String paramKey);

	public String getSdkName();

	public String getExtrasConfig(String extrasKey);

	public String getLoginAccount();

	public String getPayTokens();

	public SDKUserInfo queryUserInfo();

	public boolean isAdapterLoginDialog();

	public boolean isSdkInitSucc();

	public boolean isShowUserCenter();

	public boolean isSupportMethod(String methodName);

	public boolean isUseBugly();

	public void setAppActivity(Activity appActivity);

	public void setIsLandScape(boolean isLandScape);

	public void showFloatView(Activity activity, boolean isInit);

	public void showUserCenter(Activity activity, boolean isFirst);

	/**
	 * Success and failure reports come in pairs for init, login, logout and pay, and each Failed
	 * form carries an error code and a message; exit and extend have a single form only.
	 */
	public void afterInitSDK();

	public void afterInitSDKFailed(int errorCode, String msg);

	/**
	 * The account arrives as an ApiLoginAccount: a channel account name plus a JSON detail object.
	 */
	public void afterLoginSDK(ApiLoginAccount sdkUserLoginRet);

	public void afterLoginSDKFailed(int errorCode, String msg);

	public void afterLogoutSDK();

	public void afterLogoutSDKFailed(int errorCode, String msg);

	public void afterPaySDK();

	public void afterPaySDKFailed(int errorCode, String msg);

	public void afterExitSDK();

	public void afterExtendSDK(int returnCode, String extendData);

	/**
	 * The lifecycle methods from here on have the same signatures as IFusionActivitySDK's, so a
	 * forwarding implementation can pass each call straight through.
	 */
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

	public void onBackPressed();

	public void onConfigurationChanged(Configuration newConfig);

	public void onCreate(Activity activity);

	public void onDestroy(Activity activity);

	public void onNewIntent(Intent newIntent);

	public void onPause(Activity activity);

	public void onRestart(Activity activity);

	public void onResume(Activity activity);

	public void onSaveInstanceState(Bundle outState);

	public void onStart(Activity activity);

	public void onStop(Activity activity);
}
