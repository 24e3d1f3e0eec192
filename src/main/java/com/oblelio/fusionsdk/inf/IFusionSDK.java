/*
 * Game-facing API whose request methods return nothing; per FsListener, the outcomes of init,
 * login, logout, pay, exit and extend requests come back through the listener given to init.
 */
package com.oblelio.fusionsdk.inf;

import android.app.Activity;

import com.oblelio.fusionsdk.entity.FsInitParams;
import com.oblelio.fusionsdk.entity.FsPayParams;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.entity.SDKUserInfo;
import com.oblelio.fusionsdk.listener.FsListener;

/** The calls a game makes on the fusion SDK. */
public interface IFusionSDK {

	public void init(Activity activity, FsInitParams initParams, FsListener listener);

	public void login(Activity activity, String platformName);

	public void logout(Activity activity);

	public void pay(Activity activity, FsPayParams payParams, GameRoleInfo roleInfo);

	public void exit(Activity activity);

	public void submitGameRoleInfo(Activity activity, GameRoleInfo roleInfo);

	public String callFunction(Activity activity, int ecode, String msg);

	/**
	 * Deprecated but still part of the contract, so implementations must still provide it.
	 */
	@Deprecated
	public boolean checkNeedLoginView();

	public boolean isSupportMethod(String ecode);

	public String getExtrasConfig(String key);

	public String getSdkName();

	public boolean isShowExitDialog();

	public boolean isShowUserCenter();

	public SDKUserInfo queryUserInfo();

	public void setIsLandScape(boolean b);

	public void showFloatView(Activity activity, boolean b);

	public void showUserCenter(Activity activity, boolean b);
}
