/*
 * Application-wide singleton, created with double-checked locking on a volatile field, that holds
 * the application Context. It inflates layouts and xml drawables from assets and decodes bitmaps
 * there; on any failure it logs through JyLog and returns null.
 */
package com.oblelio.fusionsdk.resource.utils;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblelio.fusionsdk.util.JyLog;

import java.io.InputStream;

/**
 * 从assets读取布局、图片、xml drawable，资源不在R文件时使用
 */
public class AssetsUtil {

    private static volatile AssetsUtil _instance;

    public static AssetsUtil getInstance(Context context) {
        if (_instance == null) {
            synchronized (AssetsUtil.class) {
                if (_instance == null) {
                    // Keeps the application context, not the caller's, so the singleton never
                    // holds an Activity.
                    _instance = new AssetsUtil(context.getApplicationContext());
                }
            }
        }
        return _instance;
    }

    private Context mContext;

    private AssetsUtil(Context context) {
        this.mContext = context;
    }

    /**
     * 从assets加载布局，path如 layout/name.xml；失败返回null
     */
    public View getLayout(String path, ViewGroup root) {
        XmlResourceParser parser = null;
        try {
            parser = mContext.getAssets().openXmlResourceParser("assets/" + path);
            // With a non-null root, LayoutInflater.inflate attaches the new view to root and
            // returns root, not the inflated view.
            return LayoutInflater.from(mContext).inflate(parser, root);
        } catch (Exception e) {
            JyLog.e(e.getMessage(), e);
        } finally {
            if (parser != null) parser.close();
        }
        return null;
    }

    /**
     * 从assets加载图片，path如 drawable/name.png，density为图片的分辨率；失败返回null
     */
    public Drawable getDrawable(String path, int density) {
        InputStream in = null;
        try {
            in = mContext.getAssets().open(path);
            Resources res = mContext.getResources();
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Scales by the density ratio: an image marked 240 dpi on a 480 dpi screen decodes at
            // twice its width and height.
            opts.inDensity = density;
            opts.inTargetDensity = res.getDisplayMetrics().densityDpi;
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, opts);
            if (bitmap == null) {
                return null;
            }
            byte[] chunk = bitmap.getNinePatchChunk();
            // A bitmap with a valid nine-patch chunk becomes a stretchable NinePatchDrawable with
            // empty padding; any other bitmap becomes a plain BitmapDrawable.
            if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
                return new NinePatchDrawable(res, bitmap, chunk, new Rect(), path);
            }
            return new BitmapDrawable(res, bitmap);
        } catch (Exception e) {
            JyLog.e(e.getMessage(), e);
        } finally {
            if (in != null) try {
                in.close();
            } catch (Exception e) {
                JyLog.e(e.getMessage(), e);
            }
        }
        return null;
    }

    /**
     * 从assets加载xml定义的drawable，path如 drawable/name.xml；失败返回null
     */
    public Drawable getXMLDrawable(Resources resources, String path) {
        XmlResourceParser parser = null;
        try {
            parser = mContext.getAssets().openXmlResourceParser("assets/" + path);
            // Resolves the drawable against the caller's Resources, not mContext's.
            return Drawable.createFromXml(resources, parser);
        } catch (Exception e) {
            JyLog.e(e.getMessage(), e);
        } finally {
            if (parser != null) parser.close();
        }
        return null;
    }

    public String getString(String name) {
        return ResourceString.getString(name);
    }
}
