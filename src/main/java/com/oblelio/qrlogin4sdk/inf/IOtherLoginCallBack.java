/*
 * Hook the game implements to be told of a non-QR login.
 */
package com.oblelio.qrlogin4sdk.inf;

/**
 * sdk 内部回调，用来回调给游戏其他登录方式通知
 * 需要游戏方自己实现
 */
public interface IOtherLoginCallBack {
	public abstract void OtherLoginResult();
}
