/*
 * Keeps the core jar in the app-private c3733_libs directory and turns it into an SDKInterface.
 * checkSDKUpdate sends the current Core-Version to the configured update URL on a background
 * thread, saves any offered jar as update.jar, and then broadcasts action.update.done. On a later
 * start initCore renames update.jar to core.jar, and loadCoreApi loads the Core-Class named in
 * core.jar's manifest. init must run before initCore, which does nothing while libsDir is null.
 */
package com.c3733.sdk.utils;

import android.content.Context;
import android.content.Intent;

import com.c3733.sdk.SDKInterface;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.jar.Attributes;
import java.util.jar.JarFile;

import dalvik.system.DexClassLoader;

/**
 * 核心jar包的更新与载入。核心jar包的清单写明核心类(Core-Class)和版本(Core-Version)
 */
public final class DexLoader {

    private static DexLoader instance = null;

    private String libsDir;

    private DexLoader() {
    }

    public static synchronized DexLoader getInstance() {
        if (instance == null) {
            instance = new DexLoader();
        }
        return instance;
    }

    public DexLoader init(Context context) {
        libsDir = getLibsDir(context);
        return this;
    }

    /**
     * 已下载的更新(update.jar)替换核心(core.jar)
     */
    public DexLoader initCore() {
        if (libsDir != null) {
            File update = new File(libsDir, "update.jar");
            if (update.exists())
                update.renameTo(new File(libsDir, "core.jar"));
        }
        return this;
    }

    /**
     * 在后台向更新地址询问当前核心版本是否有更新，有则下载为update.jar；结束时总是广播"action.update.done"
     */
    public void checkSDKUpdate(Context context) {
        final String url = SdkConfig.getInstance().getUpdateUrl();
        final String dir = getLibsDir(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (url != null) {
                        Attributes core = manifest(new File(dir, "core.jar"));
                        // A missing jar or manifest sends version 0, and a manifest without
                        // Core-Version sends the text null; the value is appended unencoded, so an
                        // update URL U becomes U?version=0.
                        String version = core == null ? "0" : core.getValue("Core-Version");
                        JSONObject answer = new JSONObject(new String(get(url + "?version=" + version), "UTF-8"));
                        if (answer.optBoolean("update")) {
                            // Writing to update.tmp and renaming only after the stream has closed
                            // keeps a partial download from ever being named update.jar, which
                            // initCore would install.
                            File tmp = new File(dir, "update.tmp");
                            OutputStream out = new FileOutputStream(tmp);
                            try {
                                out.write(get(answer.getString("url")));
                            } finally {
                                out.close();
                            }
                            tmp.renameTo(new File(dir, "update.jar"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Sent after the try, so a failed check still lets ActionReceiver mark the SDK
                // initialized and load the core.
                LightBroadcastManager.getInstance().sendBroadcast(new Intent("action.update.done"));
            }
        }).start();
    }

    /**
     * 以DexClassLoader载入core.jar，创建其清单写明的核心类
     *
     * @return 核心SDK接口，无法载入时为null
     */
    public SDKInterface loadCoreApi(Context context) {
        File jar = new File(getLibsDir(context), "core.jar");
        try {
            Attributes attributes = manifest(jar);
            String name = attributes == null ? null : attributes.getValue("Core-Class");
            // No jar, no manifest or no Core-Class each yield null, so callers must handle a
            // missing core.
            if (name == null)
                return null;
            // Android 14起，动态载入的文件须为只读
            jar.setReadOnly();
            // Optimized output goes to a separate c3733_dex directory; with this SDK's class
            // loader as parent, the core resolves SDKInterface to the same class, which the cast
            // below needs.
            DexClassLoader loader = new DexClassLoader(jar.getAbsolutePath(),
                    context.getDir("c3733_dex", Context.MODE_PRIVATE).getAbsolutePath(), null, DexLoader.class.getClassLoader());
            // Core-Class needs a no-argument constructor; a missing class, a failing constructor
            // or a class that does not implement SDKInterface ends in the catch and returns null.
            return (SDKInterface) loader.loadClass(name).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getLibsDir(Context context) {
        return context.getDir("c3733_libs", Context.MODE_PRIVATE).getAbsolutePath();
    }

    /**
     * Returns the jar's main manifest attributes, or null for a missing or unreadable jar or one
     * without a manifest; the finally block closes the JarFile.
     */
    private static Attributes manifest(File jar) {
        JarFile file = null;
        try {
            file = new JarFile(jar);
            return file.getManifest() == null ? null : file.getManifest().getMainAttributes();
        } catch (IOException e) {
            return null;
        } finally {
            close(file);
        }
    }

    /**
     * Reads the whole response into memory with 10-second connect and read timeouts; any status
     * other than 200 throws IOException, and the finally block disconnects.
     */
    private static byte[] get(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
                throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(conn.getInputStream(), out);
            return out.toByteArray();
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Copies in 4096-byte chunks until end of stream; neither stream is closed here, so callers
     * own them.
     */
    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1)
            out.write(buf, 0, n);
    }

    static void close(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
