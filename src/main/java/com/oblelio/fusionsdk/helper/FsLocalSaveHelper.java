/*
 * Holds SDK runtime state in one lazily created in-memory instance: init and pay params,
 * listeners, login identity, per-SDK init flags and extension maps. Other classes reach it through
 * getInstance. PayManagement takes the listener from here to report pay failures, and
 * ActivationHelper reads the init params. Nothing is written to storage, so all values are lost
 * with the process. Getters derived from the init params return fixed defaults until
 * setFsInitParams is called.
 */
package com.oblelio.fusionsdk.helper;

import com.oblelio.fusionsdk.entity.ApiLoginAccount;
import com.oblelio.fusionsdk.entity.FsInitParams;
import com.oblelio.fusionsdk.entity.FsPayParams;
import com.oblelio.fusionsdk.listener.FsListener;
import com.oblelio.fusionsdk.listener.FsOverseaListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 本地化文件或数据保存的一个工具类 主要以单例实现对一些SDK 临时数据的保存
 * 
 */
public class FsLocalSaveHelper {
	/**
	 * Created by the first getInstance call and reused after that.
	 */
	private static FsLocalSaveHelper _instance;
	// 保存SDK初始化参数值
	private FsInitParams fsInitParams = null;
	// 保存SDK支付参数值
	private FsPayParams fsPayParams = null;
	// 保存SDK监听器
	private FsListener fsListener;
	// 保存海外SDK回调监听器
	private FsOverseaListener fsOverseaListener;
	/**
	 * Both flags start false and change only through their setters.
	 */
	private boolean isLogoutState = false;
	private boolean isInitSuccByLogin = false;

	/**
	 * Only TRUE is ever stored, and this class never removes entries; an absent key means the SDK
	 * has not finished init.
	 */
	private Map<String, Boolean> sdkInitMap = new HashMap<String, Boolean>();

	private String loginAccount;
	private String loginUUID;
	private String loginPlatform;

	private Map<String, String> fsPayExts = null;
	private Map<String, String> fsLoginExts = null;
	/**
	 * Starts as an empty object, so getSdkUserLoginRet is non-null before any login unless the
	 * setter is given null.
	 */
	private ApiLoginAccount sdkUserLoginRet = new ApiLoginAccount();

	private FsLocalSaveHelper() {
	}

	/**
	 * Check-then-create with no locking; every later call returns the same object.
	 */
	public static FsLocalSaveHelper getInstance() {
		if (_instance == null)
			_instance = new FsLocalSaveHelper();
		return _instance;
	}

	public FsInitParams getFsInitParams() {
		return fsInitParams;
	}

	/**
	 * 获取框架保存的初始化时候参数渠道
	 * 
	 * @return
	 */
	public String getInitChannelTag() {
		// Returns null until setFsInitParams has been called.
		if (fsInitParams == null)
			return null;
		return fsInitParams.channel_tag;
	}

	/**
	 * 获取日志级别
	 * 
	 * @return
	 */
	public int getLogLevel() {
		// 如果没有填参数 默认为1
		if (fsInitParams == null)
			return 1;
		// Example: with no init params the level is 1; otherwise the stored logLevel is returned
		// as is.
		return fsInitParams.logLevel;
	}

	/**
	 * 获取保存的监听器对象
	 * 
	 * @return
	 */
	public FsListener getFsListener() {
		return fsListener;
	}

	public Map<String, String> getFsLoginExts() {
		return fsLoginExts;
	}

	/**
	 * 获取海外回调监听器对象
	 * 
	 * @return
	 */
	public FsOverseaListener getFsOverseaListener() {
		return fsOverseaListener;
	}

	public Map<String, String> getFsPayExts() {
		return fsPayExts;
	}

	/**
	 * 获取已经保存的支付参数对象
	 * 
	 * @return
	 */
	public FsPayParams getFsPayParams() {
		return fsPayParams;
	}

	public String getLoginAccount() {
		return loginAccount;
	}

	public String getLoginPlatform() {
		return loginPlatform;
	}

	public String getLoginUUID() {
		return loginUUID;
	}

	/**
	 * 获得SDKName
	 * 
	 * @return
	 */
	public String getSdkName() {
		// Delegates to FusionConfigHelper, which returns null until its config file has been
		// loaded.
		return FusionConfigHelper.getInstance().getSdkName();
	}

	public ApiLoginAccount getSdkUserLoginRet() {
		return sdkUserLoginRet;
	}

	/**
	 * 返回是否为使用登录来初始化的SDK
	 * 
	 * @return
	 */
	public boolean isInitSuccByLogin() {
		return this.isInitSuccByLogin;
	}

	public boolean isLogoutState() {
		return isLogoutState;
	}

	/**
	 * 判断当前SDK是否初始化完毕
	 * 
	 * @param sdkName
	 * @return
	 */
	public boolean isSdkInitFinished(String sdkName) {
		// Boolean.TRUE.equals also handles the missing-key null. Example: isSdkInitFinished("x")
		// before setSdkInitFinished("x") returns false.
		Boolean result = sdkInitMap.get(sdkName);
		if (Boolean.TRUE.equals(result)) {
			return true;
		}
		return false;
	}

	/**
	 * 是否显示错误提示框
	 * 
	 * @return
	 */
	public boolean isShowErrTip() {
		// Defaults to false while no init params are stored; the same holds for the loading dialog
		// flag below.
		boolean sre = false;
		if (fsInitParams != null)
			sre = fsInitParams.showErrTip;
		return sre;
	}

	public boolean isShowLoadingDialog() {
		boolean showloading = false;
		if (fsInitParams != null)
			showloading = fsInitParams.showLoadingDialog;
		return showloading;
	}

	/**
	 * Replacing the params also changes what getInitChannelTag, getLogLevel, isShowErrTip and
	 * isShowLoadingDialog return.
	 */
	public void setFsInitParams(FsInitParams fsInitParams) {
		this.fsInitParams = fsInitParams;
	}

	public void setFsListener(FsListener fsListener) {
		this.fsListener = fsListener;
	}

	public void setFsLoginExts(Map<String, String> fsLoginExts) {
		this.fsLoginExts = fsLoginExts;
	}

	public void setFsOverseaListener(FsOverseaListener fsOverseaListener) {
		this.fsOverseaListener = fsOverseaListener;
	}

	public void setFsPayExts(Map<String, String> fsPayExts) {
		this.fsPayExts = fsPayExts;
	}

	/**
	 * 设置FS支付相关对象
	 * 
	 * @param fsPayParams
	 */
	public void setFsPayParams(FsPayParams fsPayParams) {
		this.fsPayParams = fsPayParams;
	}

	/**
	 * 设置是否为使用登录来初始化的SDK
	 * 
	 * @param isInitSuccByLogin
	 */
	public void setIsInitSuccByLogin(boolean isInitSuccByLogin) {
		this.isInitSuccByLogin = isInitSuccByLogin;
	}

	public void setLoginAccount(String loginAccount) {
		this.loginAccount = loginAccount;
	}

	public void setLoginPlatform(String loginPlatform) {
		this.loginPlatform = loginPlatform;
	}

	public void setLoginUUID(String loginUUID) {
		this.loginUUID = loginUUID;
	}

	/**
	 * 设置当前注销状态
	 * 
	 * @param isLogoutState
	 */
	public void setLogoutState(boolean isLogoutState) {
		this.isLogoutState = isLogoutState;
	}

	/**
	 * Marks the named SDK as initialized for the rest of the process.
	 */
	public void setSdkInitFinished(String sdkName) {
		this.sdkInitMap.put(sdkName, Boolean.TRUE);
	}

	public void setSdkUserLoginRet(ApiLoginAccount sdkUserLoginRet) {
		this.sdkUserLoginRet = sdkUserLoginRet;
	}

}
