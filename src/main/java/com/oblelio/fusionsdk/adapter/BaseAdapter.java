/*
 * Provides the shared base for channel SDK adapters. Subclasses drive the channel SDK and report
 * each outcome through the after* methods, which pass it to the FsListener held by
 * FsLocalSaveHelper. A login result first goes to the server through
 * JyApiManager.callLoginAccount, and the game hears onLoginSuccess only when that call returns a
 * LoginUserInfo. setAppActivity has to run before logout results, the one-argument afterLoginSDK
 * or getExtrasConfig, because they use _appActivity. Most lifecycle hooks forward to
 * ThirdComponentsUtil, so overriding subclasses call super to keep that.
 */
package com.oblelio.fusionsdk.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.oblelio.fusionsdk.FusionSDK;
import com.oblelio.fusionsdk.define.FusionExtendListenerType;
import com.oblelio.fusionsdk.entity.ApiLoginAccount;
import com.oblelio.fusionsdk.entity.FsOrderInfo;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.entity.LoginUserInfo;
import com.oblelio.fusionsdk.entity.SDKUserInfo;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.inf.ApiCheckSdkCallback;
import com.oblelio.fusionsdk.inf.ApiLoginAccountCallback;
import com.oblelio.fusionsdk.inf.JyRequestCallback;
import com.oblelio.fusionsdk.listener.FsListener;
import com.oblelio.fusionsdk.net.JyApiManager;
import com.oblelio.fusionsdk.util.JyLog;
import com.oblelio.fusionsdk.util.JyUtil;
import com.oblelio.fusionsdk.util.ThirdComponentsUtil;
import com.oblelio.fusionsdk.util.ThirdSdkUtil;

import java.util.Map;

@SuppressLint("DefaultLocale")
public abstract class BaseAdapter implements IAdapter {

	// app Activity (主activity)
	private Activity _appActivity = null;

	/**
	 * Defaults to true and changes only through setIsLandScape.
	 */
	private boolean _isLandScape = true;

	/**
	 * SDKyijieAdapter sets this to true in initSDK; it is read back through isAdapterLoginDialog.
	 */
	private boolean _isAdapterLoginDialog = false;

	/**
	 * Becomes true only when init success is reported while a listener is registered; with no
	 * FsListener at that moment it stays false.
	 */
	private boolean _isSdkInitSucc = false;

	/**
	 * Defaults to true and changes only through setIsUserBugly.
	 */
	private boolean _isUseBugly = true;

	@Override
	public void afterExitSDK() {
		JyLog.i("afterExitSDK");
		FsListener fsListener=FsLocalSaveHelper.getInstance().getFsListener();
		// With no registered listener the exit result is dropped without a log.
		if (fsListener!=null){
			fsListener.onExitSuccess();
		}
	}

	@Override
	public void afterExtendSDK(int returnCode, String extendData) {
		JyLog.i("afterExtendSDK");
		FsListener fsListener=FsLocalSaveHelper.getInstance().getFsListener();
		if (fsListener!=null) {
			fsListener.onExtendResult(returnCode,extendData);
		}
	}

	@Override
	public void afterInitSDK() {
		afterInitSDK(true,0,"");
	}

	/**
	 * Both init outcomes pass through here, and the failure type given to onInitFailed is always
	 * 2, followed by the channel's own code and message.
	 */
	private void afterInitSDK(boolean isInitSuccess,int code,String msg)
	{
		JyLog.i("afterInitSDK,isInitSuccess=" + isInitSuccess);
		FsListener fsListener=FsLocalSaveHelper.getInstance().getFsListener();
		if (fsListener!=null) {
			if (isInitSuccess){
				// The flag is set before the callbacks run, so the listener already sees
				// isSdkInitSucc as true.
				_isSdkInitSucc = true;
				fsListener.onInitSuccess();
				//FusionSDK中做onInitSuccess必要的动作
				FusionSDK.getInstance().onInitSuccess(this.getAppActivity());
			} else {
				_isSdkInitSucc = false;
				fsListener.onInitFailed(2,code,msg);
			}
		}
	}

	@Override
	public void afterInitSDKFailed(int errorCode,String msg) {
		afterInitSDK(false,errorCode,msg);
	}

	/**
	 * Uses the configured sdk name as the login platform and the stored app activity, and passes
	 * no follow-up callback.
	 */
	@Override
	public void afterLoginSDK(ApiLoginAccount sdkUserLoginRet) {
		String loginPlatform = FusionConfigHelper.getInstance().getSdkName();
		afterLoginSDK(_appActivity, sdkUserLoginRet, loginPlatform, null);
	}

	@Override
	public void afterLoginSDKFailed(int errorCode,String msg) {
		JyLog.i("afterLoginSDKFailed");
		FsListener fsListener=FsLocalSaveHelper.getInstance().getFsListener();
		// This platform comes from FsLocalSaveHelper, not from config as in afterLoginSDK, so it
		// is whatever value was last saved there.
		String loginPlatform=FsLocalSaveHelper.getInstance().getLoginPlatform();
		if (fsListener!=null) {
			fsListener.onLoginFailed(loginPlatform,2,errorCode,msg);
		}
	}

	@Override
	public void afterLogoutSDK()
	{
		afterLogoutSDK(true,0,"");
	}

	/**
	 * Hands the logout result to the UI thread of _appActivity after a 500 ms pause on a new
	 * thread. The logout state becomes true only on success, and only when the posted runnable
	 * runs; an interrupt during the sleep skips delivery.
	 */
	private void afterLogoutSDK(boolean isSuccess,int code,String msg)
	{
		JyLog.i("afterLogoutSDK,isSuccess=" + isSuccess);
		final FsListener fsListener=FsLocalSaveHelper.getInstance().getFsListener();
		if (fsListener!=null) {
			// The listener is read before the thread starts, so a listener replaced during the 500
			// ms still receives this result.
			Thread thread = new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						Thread.sleep(500);
						_appActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (isSuccess){
									FsLocalSaveHelper.getInstance().setLogoutState(true);
									fsListener.onLogoutSuccess(); 
								} else {
									fsListener.onLogoutFailed(2,code,msg);
								}
							}
						});
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			});
			thread.start();
		}
	}

	@Override
	public void afterLogoutSDKFailed(int errorCode,String msg) {
		afterLogoutSDK(false,errorCode,msg);
	}

	@Override
	public void afterPaySDK()
	{
		// The game listener is told first; ThirdComponentsUtil then gets the pay params saved in
		// FsLocalSaveHelper, which the failure path never does.
		afterPaySDK(true,0,"");
		ThirdComponentsUtil.getInstance().onPaySuccess(this.getAppActivity(), FsLocalSaveHelper.getInstance().getFsPayParams());
	}

	private void afterPaySDK(boolean isSuccess,int code,String msg)
	{
		JyLog.i("afterPaySDK,isPaySuccess=" + isSuccess);
		
		FsListener fsListener=FsLocalSaveHelper.getInstance().getFsListener();
		if (fsListener!=null) {
			if (isSuccess){
				fsListener.onPaySuccess();
			} else {
				fsListener.onPayFailed(2,code,msg);
			}
		} else{
			// Unlike the other after* helpers, a missing listener is logged as an error here.
			JyLog.e("afterPaySDK，未设置SDK支付监听器,无法回调支付结果");
		}
	}

	@Override
	public void afterPaySDKFailed(int errorCode,String msg) {
		afterPaySDK(false,errorCode,msg);
	}

	public void afterPayNotify(Activity activity, FsOrderInfo orderInfo,
			String gameOrderNo) {
		JyLog.i("afterPayNotify");

		String sdkName = FusionConfigHelper.getInstance().getSdkName();

		// Sends the order and game order number to the server under the configured sdk name;
		// nothing is reported to the listener from here.
		JyApiManager.getInstance().callPayNotify(activity, sdkName, orderInfo,
				gameOrderNo);
	}
	
	public void callCheckSdk(final Activity activity,Map<String, String> sdkExtInfo,ApiCheckSdkCallback apiCheckSdkCallback) {
		JyApiManager.getInstance().callCheckSdk(activity, sdkExtInfo,apiCheckSdkCallback);
	}

	public void afterLoginSDK(Activity activity,
			ApiLoginAccount sdkUserLoginRet, String loginPlatform,final IAdapterCallback callback) {
		JyLog.i("afterLoginSDK");
		
		// The login result is saved and the logout state cleared before the server round trip, so
		// both are in place even if callLoginAccount never calls back.
		FsLocalSaveHelper.getInstance().setSdkUserLoginRet(sdkUserLoginRet);
		FsLocalSaveHelper.getInstance().setLogoutState(false);
		
		String sdkName = this.getSdkName();
		
		final Activity _activity = activity;
		final String _loginPlatform = loginPlatform;
		JyApiManager.getInstance().callLoginAccount(activity, sdkName, loginPlatform,
			sdkUserLoginRet,new ApiLoginAccountCallback() {
				@Override
				public void onLoginAccountCallback(LoginUserInfo loginUser) {
					FsListener fsListener=FsLocalSaveHelper.getInstance().getFsListener();
					if (fsListener!=null) {
						JyLog.i("loginUser = " + loginUser.toString());
						fsListener.onLoginSuccess(_loginPlatform,loginUser);
						// The optional callback runs only when a listener exists; the login
						// statistic below is sent either way, using sdkUserLoginRet.accountName.
						if (callback != null)
						{
							callback.onCallback();
						}
					}
					//统计SDK用户登录
					ThirdSdkUtil.getInstance().statLoginAccount(_activity,FsLocalSaveHelper.getInstance().getLoginUUID(),sdkUserLoginRet.accountName);
				}
		});
	}

	public Activity getAppActivity() {
		return _appActivity;
	}

	public String getAppName(Activity activity) {
		String packageName = activity.getPackageName();
		return JyUtil.getAppName(activity, packageName);
	}

	@Override
	public String getExtrasConfig(String extrasKey) {
		// Only the key that FusionExtendListenerType.getDesc(2) returns has any effect. It starts
		// an async request whose message comes back through afterExtendSDK with code 2, whether or
		// not that request succeeded.
		if (extrasKey.equals(FusionExtendListenerType.getDesc(2))){
			//开启JY接口回调
			JyApiManager.getInstance().callFsExtInfoRequest(this.getAppActivity(), new JyRequestCallback() {
				@Override
				public boolean onRequestCallback(int errorCode,
						boolean isSuccess, String msgInfo) {
					afterExtendSDK(2,msgInfo);
					return false;
				}
			});
		}
		// Every key returns null, including the one handled above.
		return null;
	}

	public int getFsAppID(){
		return FusionConfigHelper.getInstance().getFsAppID();
	}

	public Map<String,String> getFsLoginExts(){
		return FsLocalSaveHelper.getInstance().getFsLoginExts();
	}

	@Override
	public String getLoginAccount() {
		return FsLocalSaveHelper.getInstance().getLoginAccount();
	}

	@Override
	public String getPayTokens() {
		// Default is an empty string; subclasses override this to supply tokens.
		return "";
	}

	@Override
	public String getSdkName() {
		return FusionConfigHelper.getInstance().getSdkName();
	}

	public String getSdkParam(String paramKey) {
		return FusionConfigHelper.getInstance().getSdkParam(paramKey);
	}

	@Override
	public boolean isAdapterLoginDialog() {
		return _isAdapterLoginDialog;
	}

	public boolean isDebugMode() {
		String debugStr = getSdkParam("is_debug");
		// True only when the is_debug param equals true in any letter case, so "TRUE" counts; a
		// missing param or any other value gives false.
		if (debugStr != null && debugStr.toLowerCase().equals("true"))
		{
			return true;
		}
		return false;
	}

	public boolean isLandScape() {
		return _isLandScape;
	}

	@Override
	public boolean isSdkInitSucc() {
		return _isSdkInitSucc;
	}

	@Override
	public boolean isShowUserCenter() {
		return false;
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		// Default reports every method name as unsupported.
		return false;
	}

	@Override
	public boolean isUseBugly() {
		return _isUseBugly;
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {

	}

	@Override
	public void onBackPressed() {

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

	}

	@Override
	public void onCreate(Activity activity) {

	}

	@Override
	public void onDestroy(Activity activity) {
		ThirdComponentsUtil.getInstance().onDestroy(activity);
	}

	@Override
	public void onNewIntent(Intent newIntent) {

	}

	@Override
	public void onPause(Activity activity) {
		ThirdComponentsUtil.getInstance().onPause(activity);
	}

	/**
	 * Unlike the other lifecycle hooks here, onRestart does not reach ThirdComponentsUtil.
	 */
	@Override
	public void onRestart(Activity activity) {
	}

	@Override
	public void onResume(Activity activity) {
		ThirdComponentsUtil.getInstance().onResume(activity);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

	}

	@Override
	public void onStart(Activity activity) {
		ThirdComponentsUtil.getInstance().onStart(activity);
	}

	@Override
	public void onStop(Activity activity) {
		ThirdComponentsUtil.getInstance().onStop(activity);
	}

	@Override
	public SDKUserInfo queryUserInfo() {
		// Default returns null; subclasses override this to supply user info.
		return null;
	}

	@Override
	public void setAppActivity(Activity appActivity) {
		this._appActivity = appActivity;
	}
	
	public void setFsPayExts(Map<String,String> exts){
		FsLocalSaveHelper.getInstance().setFsPayExts(exts);
	}

	public void setIsAdapterLoginDialog(boolean isAdapterLoginDialog) {
		this._isAdapterLoginDialog = isAdapterLoginDialog;
	}

	@Override
	public void setIsLandScape(boolean isLandScape) {
		this._isLandScape = isLandScape;
	}

	public void setIsUserBugly(boolean isUseBugly) {
		this._isUseBugly = isUseBugly;
	}

	@Override
	public void showFloatView(Activity activity, boolean isInit) {
	}

	@Override
	public void showUserCenter(Activity activity, boolean isFirst) {
	}

	@Override
	public void submitGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo) {
	}

	@Override
	public String callFunction(Activity activity, int functionId, String params){
		// Default returns null for every functionId.
		return null;
	}

	@Override
	public void switchLogin(Activity activity, String loginPlatform) {
		// loginPlatform is passed as login's extrasParams, so unless overridden a switch is just
		// another login call.
		login(activity, loginPlatform);
	}

}
