/*
 * Holds the core update URL, read once from the app's manifest meta-data. DexLoader.checkSDKUpdate
 * reads it and skips the check when it is null. Until init runs, getUpdateUrl returns null.
 */
package com.c3733.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * SDK的配置，读自AndroidManifest.xml的meta-data
 */
public final class SdkConfig {

    /**
     * 核心更新地址的meta-data名
     */
    private static final String META_UPDATE_URL = "C3733_UPDATE_URL";

    private static SdkConfig instance = null;

    private String updateUrl;

    private SdkConfig() {
    }

    public static synchronized SdkConfig getInstance() {
        if (instance == null) {
            instance = new SdkConfig();
        }
        return instance;
    }

    public void init(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Absent meta-data or an absent key leaves the URL null, and Bundle.getString also
            // returns null when the value was not stored as a string.
            updateUrl = info.metaData == null ? null : info.metaData.getString(META_UPDATE_URL);
        } catch (PackageManager.NameNotFoundException e) {
            updateUrl = null;
        }
    }

    /**
     * @return 核心更新地址，未配置时为null
     */
    public String getUpdateUrl() {
        return updateUrl;
    }
}
