/*
 * Sends an activation report to the server once per install. sendActivation goes ahead only when
 * the init params enable it and a boolean flag in private SharedPreferences is still false. It
 * passes this object to JyApiManager as the callback, and the callback sets the flag on code 0.
 * getInstance keeps the first instance, and the Activity it uses sits in a static field.
 */
package com.oblelio.fusionsdk.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.oblelio.fusionsdk.entity.FsInitParams;
import com.oblelio.fusionsdk.inf.ApiSendActivationCallback;
import com.oblelio.fusionsdk.net.JyApiManager;
import com.oblelio.fusionsdk.util.JyLog;

import java.util.Map;

/**
 * 用户游戏激活处理类
 *
 */
public class ActivationHelper implements ApiSendActivationCallback {  

	private static ActivationHelper instance = null;
	private static Activity mActivity = null;

	private String TagFileName = "OBLELIO_ACTIVATION_INFO";
	private String TagValue = "isActivation";


	/**
	 * Writes the static Activity, so constructing directly replaces the Activity the cached
	 * instance uses.
	 */
	public ActivationHelper(Activity act){
		mActivity = act;
	}

	/**
	 * After the first call, act is ignored and the first Activity stays.
	 */
	public static ActivationHelper getInstance(Activity act) {
		if (instance == null) {
			instance = new ActivationHelper(act);
		}
		return instance;
	}
	
	private Boolean getActivationTag4Local(Context context) {
		SharedPreferences sp = context.getSharedPreferences(TagFileName,
				Context.MODE_PRIVATE);
		return sp.getBoolean(TagValue, false);
	}
	
	private void setActivationTag4Local(Context context,  boolean isActivated) {
		SharedPreferences sp = context.getSharedPreferences(TagFileName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(TagValue, isActivated);
		editor.commit();
	}


	@Override
	public void onSendActivationCallback(Map<String, Object> ret) {
		// A non-zero code leaves the flag false, so the next sendActivation sends again. Only a
		// null result shows a toast.
		try{
			if(ret != null){
				int code = (Integer) ret.get("code");
				if(code == 0){
					setActivationTag4Local(mActivity, true);
				}
	
			}else{
	
				Toast.makeText(mActivity, "游戏账号激活失败", Toast.LENGTH_SHORT).show();
			}
		}catch(Exception ex){
			JyLog.e(ex.getMessage(), ex);
		}

	}

	/**
	 * 提交激活信息
	 */
	public void sendActivation(){

		FsInitParams param = FsLocalSaveHelper.getInstance().getFsInitParams();
		// getFsInitParams returns null until setFsInitParams is called, so calling this before
		// init throws NullPointerException, which this method does not catch.
		if (param.isSendActivation && !this.getActivationTag4Local(mActivity))
		{
			JyApiManager.getInstance().sendActivationInfo(mActivity, this);
		}

	}
	

}
