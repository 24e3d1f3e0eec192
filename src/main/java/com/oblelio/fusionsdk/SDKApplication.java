/*
 * Application that loads the SDK config as early as `attachBaseContext`. It then looks up an
 * optional channel Application class by name and forwards attach, configuration-change and create
 * events to it.
 */
package com.oblelio.fusionsdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;

import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.inf.IApplicationListener;
import com.oblelio.fusionsdk.util.JyLog;

import java.util.Locale;

public class SDKApplication extends Application {

	/**
	 * Null when no channel Application class exists or it could not be created; every forward
	 * below then does nothing.
	 */
	private IApplicationListener listener;
	
	private void initFusionConfig() {
		FusionConfigHelper.getInstance().setSdkConfig(this);
	}
	
	/**
	 * Relies on `getSdkName` being loaded already, so `initFusionConfig` must run first. Each
	 * caught failure returns null.
	 */
	private IApplicationListener initProxyApplication() {
		// Adapter Application class is found by name, e.g. sdk name "ABC" gives
		// com.oblelio.fusionsdk.adapter.SDKabcApplication.
		String className = "com.oblelio.fusionsdk.adapter.SDK" 
				+ FusionConfigHelper.getInstance().getSdkName().toLowerCase(Locale.ROOT) + "Application";
		try {
			Class<?> adapterClass = Class.forName(className);
			return (IApplicationListener) adapterClass.newInstance();
		} catch (ClassNotFoundException e) {
			//没有第三方Application,不抛异常
		} catch (InstantiationException e) {
			JyLog.e(e.getMessage(), e);
			JyLog.e("创建" + className + "失败");
		} catch (IllegalAccessException e) {
			JyLog.e(e.getMessage(), e);
		}
		return null;
	}
	
	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		
		// Installed before config loading and the reflective lookup, so classes stored in
		// secondary dex files can be found.
		MultiDex.install(this);
		
		initFusionConfig();
		
		listener = initProxyApplication();
		if (listener != null) {
			listener.onProxyAttachBaseContext(base);
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (listener != null) {
			listener.onProxyConfigurationChanged(newConfig);
		}
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		if (listener != null) {
			listener.onProxyCreate(this);
		}
	}
}
