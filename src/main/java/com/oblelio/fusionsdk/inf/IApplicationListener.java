package com.oblelio.fusionsdk.inf;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/** Implemented by an adapter's SDK&lt;name&gt;Application; SDKApplication forwards its calls to it. */
public interface IApplicationListener {

	/**
	 * attachBaseContext runs before onCreate, so code here cannot use anything set up in
	 * onProxyCreate.
	 */
	public void onProxyAttachBaseContext(Context base);

	public void onProxyConfigurationChanged(Configuration newConfig);

	public void onProxyCreate(Application application);
}
