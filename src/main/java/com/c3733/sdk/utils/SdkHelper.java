/*
 * Static helpers: prepareFiles seeds the private libs directory with the core jar bundled in
 * assets, hasPermission checks the manifest's requested permissions, and shouldCheckUpdate reports
 * whether a connected network is available.
 */
package com.c3733.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class SdkHelper {

    /**
     * 随应用发布的核心jar包在assets中的路径
     */
    private static final String CORE_ASSET = "c3733/core.jar";

    /**
     * 权限是否已在AndroidManifest.xml中声明
     */
    public static boolean hasPermission(Context context, String permission) {
        try {
            // Only requestedPermissions is checked, so true means the permission is declared, not
            // that it was granted at runtime.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String p : info.requestedPermissions) {
                    if (permission.equals(p))
                        return true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 核心jar包不在时，从assets放入DexLoader.getLibsDir
     */
    public static void prepareFiles(Context context) {
        File core = new File(DexLoader.getLibsDir(context), "core.jar");
        // An existing core.jar, whether bundled or installed from an update, is never overwritten,
        // so a newer downloaded core survives restarts.
        if (core.exists())
            return;
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(CORE_ASSET);
            out = new FileOutputStream(core);
            DexLoader.copy(in, out);
        } catch (IOException e) {
            e.printStackTrace();
            // A partial copy is deleted so the next run copies again, instead of DexLoader finding
            // a truncated jar.
            core.delete();
        } finally {
            DexLoader.close(in);
            DexLoader.close(out);
        }
    }

    /**
     * 有网络连接时才检查更新
     */
    public static boolean shouldCheckUpdate(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // getActiveNetworkInfo is null with no network, and isConnected excludes a network that is
        // still connecting.
        return info != null && info.isConnected();
    }
}
