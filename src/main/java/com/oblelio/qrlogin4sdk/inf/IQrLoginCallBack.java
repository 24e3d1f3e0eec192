package com.oblelio.qrlogin4sdk.inf;

import com.oblelio.qrlogin4sdk.info.AccountInfo;

/**
 * 登录结果回调
 */
public interface IQrLoginCallBack {
	
	/**
	 * 回调
	 * @param code	错误码
	 * @param msg	信息
	 * @param account 登录回来的账号
	 */
	public abstract void qrLoginResult(int code,String msg,AccountInfo account);

}
