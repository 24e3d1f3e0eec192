package com.oblelio.fusionsdk.entity;

/**
 * What the game passes to FusionSDK.init.
 */
public class FsInitParams {

	/** 渠道标识 */
	public String channel_tag;

	/** bugly appId; empty uses the fusion one */
	public String bugly_id;

	/** lowest log priority printed: 1 debug, 2 info, 3 warn, 4 error; 5 and above print nothing */
	public int logLevel = 1;

	/** after a network error: 1 dialog with OK and Cancel, 2 dialog with OK only, other values no dialog */
	public int networkErrorReconnectType = 1;

	/**
	 * These booleans default to false, and channel_tag and bugly_id to null, unless the game sets
	 * them.
	 */
	public boolean showErrTip;

	public boolean showLoadingDialog;

	public boolean isSendActivation;

	/** send the device's ip, app name and package data with login, pay and check requests */
	public boolean isSendStat;
}
