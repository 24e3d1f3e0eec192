package com.oblelio.fusionsdk.adapter;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.oblelio.fusionsdk.inf.IApplicationListener;

/** The Application of an adapter for the sdk name "titan", as SDKApplication looks it up by name. */
public class SDKtitanApplication implements IApplicationListener {

    /**
     * Keeps the last base context passed in, shared by every instance, so a test can check the
     * proxy was attached.
     */
    public static Context attached;

    public void onProxyAttachBaseContext(Context base) {
        attached = base;
    }

    public void onProxyConfigurationChanged(Configuration newConfig) {
    }

    public void onProxyCreate(Application application) {
    }
}
