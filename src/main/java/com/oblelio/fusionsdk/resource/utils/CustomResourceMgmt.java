package com.oblelio.fusionsdk.resource.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;

import com.oblelio.fusionsdk.util.JyLog;

import java.io.IOException;

/**
 * 渠道可定制资源管理工具类，支持用户自定义资源<br>
 * 资源优先从R文件获取，其次从assets获取<br>
 */
public class CustomResourceMgmt {


    /**
     * Global flag, readable and writable by any caller.
     */
    public static boolean ISENGLISH = false;

    /**
     * volatile is required for the double-checked locking in getInstance to publish a fully built
     * instance.
     */
    private static volatile CustomResourceMgmt _instance;


    /**
     * The context from the first call wins. Later calls ignore their argument and return the same
     * instance.
     */
    public static CustomResourceMgmt getInstance(Context context) {
        if (_instance == null) {
            synchronized (CustomResourceMgmt.class) {
                if (_instance == null) {
                    _instance = new CustomResourceMgmt(context);
                }
            }
        }
        return _instance;
    }

    private Resources mResources;
    private LayoutInflater mLayoutInflater;
    private String packageName;
    private AssetsUtil mAssetsUtil;
    private Context mContext;

    private CustomResourceMgmt(Context context) {
        // Only the application context is kept, so a passed-in Activity is not held for the life
        // of the singleton.
        this.mContext = context.getApplicationContext();
        mAssetsUtil = AssetsUtil.getInstance(mContext);
        this.mResources = mContext.getResources();
        this.packageName = mContext.getApplicationInfo().packageName;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * 根据名字获取布局
     * 优先从R文件获取，其次从assets
     *
     * @param name        >布局名字
     * @param isLandscape >是否优先使用横屏布局
     * @return >布局View
     */
    private View getLayout(String name, boolean isLandscape) {
        // A landscape layout is used only when one exists in assets under layout-land; otherwise
        // the portrait lookup is used.
        if (isLandscape && havelandlayout(name)) {
            return getLayoutLand(name);
        } else {
            return getLayoutPort(name);
        }
    }

    private View getLayoutLand(String name) {

        // This looks for an R layout with the plain name, not a landscape-qualified one. If such a
        // layout exists it wins over the assets file.
        int id = mResources.getIdentifier(name, "layout", packageName);
        View view;
        // getIdentifier returns 0 when no resource has that name, which sends the lookup to assets
        // instead.
        if (id == 0) {
            view = mAssetsUtil.getLayout("layout-land/" + name + ".xml", null);
        } else {
            view = mLayoutInflater.inflate(id, null);
        }
        return view;
    }

    private View getLayoutPort(String name) {

        int id = mResources.getIdentifier(name, "layout", packageName);
        View view;
        if (id == 0) {
            view = mAssetsUtil.getLayout("layout/" + name + ".xml", null);
        } else {
            view = mLayoutInflater.inflate(id, null);
        }
        return view;
    }

    /**
     * This checks that the file exists by opening it. The stream is never closed, and a missing
     * file is logged rather than raised.
     */
    private boolean havelandlayout(String name) {
        boolean havelay = false;
        try {
            AssetManager assetManager = mContext.getAssets();
            assetManager.open("layout-land/" + name + ".xml");
            havelay = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return havelay;
    }

    /**
     * colorNormal和pressed状态创建颜色选择集
     * <p>
     * |Normal<br>
     * |pressed<br>
     * 常用的颜色值创建类
     *
     * @param pressedColor >按下的颜色值
     * @param normalColor  >正常的颜色值
     * @return 选择集，颜色选择集
     */
    public ColorStateList createSelector(String pressedColor, String normalColor) {
        int pressed = Color.parseColor(pressedColor);
        int normal = Color.parseColor(normalColor);
        // The first matching state wins. A pressed view gets the pressed color, and an unselected
        // one gets the normal color. A view that is selected but not pressed matches neither
        // entry.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed}, // pressed
                new int[]{-android.R.attr.state_selected} // normal
        };

        int[] colors = new int[]{pressed, normal};

        ColorStateList colorList = new ColorStateList(states, colors);
        return colorList;
    }

    /**
     * 获取checked的StateListDrawable<br>
     * |normal<br>
     * |checked<br>
     * |pressed<br>
     * |pressed+checked<br>
     *
     * @param normalName         正常图片名称
     * @param checkedName        被选中的图片名称
     * @param pressedName        按下的图片名称
     * @param pressedCheckedName 按下时被选中的图片名称
     * @param isBitmap           是否为.9图
     * @return Drawable
     */
    public Drawable getCheckStatusDrawable(String normalName, String checkedName, String pressedName, String pressedCheckedName, boolean isBitmap) {
        int normalId = mResources.getIdentifier(normalName, "drawable", packageName);
        int checkedId = mResources.getIdentifier(checkedName, "drawable", packageName);
        int pressedId = mResources.getIdentifier(pressedName, "drawable", packageName);
        int pressedCheckedId = mResources.getIdentifier(pressedCheckedName, "drawable", packageName);
        StateListDrawable drawable;
        // The builder reads assets when none of the four names exist in R. If even one exists,
        // each image is taken from R, or from assets when R lacks it.
        if (normalId == 0 && checkedId == 0 && pressedId == 0 && pressedCheckedId == 0) {
            String ext = isBitmap ? ".9.png" : ".png";
            drawable = new StateListDrawableBuilder(mContext, "drawable/" + normalName + ext)
                    .setPressDrawable("drawable/" + pressedName + ext)
                    .setCheckedDrawable("drawable/" + checkedName + ext)
                    .setPressCheckedDrawable("drawable/" + pressedCheckedName + ext)
                    .create();
        } else {
            drawable = new StateListDrawable();
            Drawable pressedChecked = getDrawable(pressedCheckedName, isBitmap);
            drawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_checked}, pressedChecked);

            Drawable checked = getDrawable(checkedName, isBitmap);
            drawable.addState(new int[]{android.R.attr.state_checked}, checked);

            Drawable pressed = getDrawable(pressedName, isBitmap);
            drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);

            Drawable normal = getDrawable(normalName, isBitmap);
            // An empty state set matches any state, so it has to come last as the fallback.
            drawable.addState(new int[]{}, normal);
        }
        return drawable;
    }

    /**
     * 获取checked的StateListDrawable<br>
     * |normal<br>
     * |checked<br>
     *
     * @param normalName        正常图片名称
     * @param checkedName       被选中的图片名称
     * @param isBitmap          是否为.9图
     * @return Drawable
     */
    public Drawable getCheckStatusDrawable(String normalName, String checkedName, boolean isBitmap) {
        int normalId = mResources.getIdentifier(normalName, "drawable", packageName);
        int checkedId = mResources.getIdentifier(checkedName, "drawable", packageName);
        StateListDrawable drawable;
        if (normalId == 0 && checkedId == 0) {
            String ext = isBitmap ? ".9.png" : ".png";
            drawable = new StateListDrawableBuilder(mContext, "drawable/" + normalName + ext)
                    .setCheckedDrawable("drawable/" + checkedName + ext)
                    .create();
        } else {
            drawable = new StateListDrawable();
            Drawable checked = null;
            // Each image is taken from R, or from assets when R lacks it. A checked image found in
            // neither leaves the drawable with just the normal state.
            try {
                checked = getDrawable(checkedName, isBitmap);
                drawable.addState(new int[]{android.R.attr.state_checked}, checked);
            } catch (Exception e) {
                JyLog.e(e.getMessage(), e);
            }

            Drawable normal = getDrawable(normalName, isBitmap);
            drawable.addState(new int[]{}, normal);
        }
        return drawable;
    }

    /**
     * 根据名字获取Drawable
     * <p>
     * 优先从R文件获取，其次从assets的drawable目录获取<br>
     * assets中的文件名为drawableName.9.png或drawableName.png<br>
     *
     * @param drawableName drawable名称
     * @param isBitmap     是否是.9图
     * @param density      Density分辨率
     * @return Drawable
     */
    public Drawable getDrawable(String drawableName, boolean isBitmap, int density) {
        int drawableId = mResources.getIdentifier(drawableName, "drawable", packageName);
        Drawable drawable;
        if (drawableId == 0) {
            // The isBitmap flag picks the asset file name. For example, "bg" becomes
            // drawable/bg.9.png if true and drawable/bg.png if false.
            String ext = isBitmap ? ".9.png" : ".png";
            drawable = mAssetsUtil.getDrawable("drawable/" + drawableName + ext, density);
        } else {
            drawable = mResources.getDrawable(drawableId);
        }
        return drawable;
    }

    /**
     * 获取xml定义的drawable
     *
     * @param drawableName
     * @return Drawable
     */
    public Drawable getDrawableXML(String drawableName) {
        int drawableId = mResources.getIdentifier(drawableName, "drawable", packageName);
        Drawable drawable;
        if (drawableId == 0) {
            String ext = ".xml";
            drawable = mAssetsUtil.getXMLDrawable(mResources, "drawable/" + drawableName + ext);
        } else {
            drawable = mResources.getDrawable(drawableId);
        }
        return drawable;
    }


    /**
     * 根据名字获取Drawable，Density为240
     * <p>
     * 优先从R文件获取，其次从assets的drawable目录获取<br>
     * assets中的文件名为drawableName.9.png或drawableName.png<br>
     *
     * @param drawableName drawable名称
     * @param isBitmap     是否是.9图
     * @return Drawable
     */
    public Drawable getDrawable(String drawableName, boolean isBitmap) {
        // The high density is passed on for assets images. It has no effect on images found in R.
        return getDrawable(drawableName, isBitmap, DisplayMetrics.DENSITY_HIGH);
    }

    /**
     * 根据名字获取布局
     * 优先从R文件获取，其次从assets
     *
     * @param layoutName >布局名字
     * @return >布局View
     */
    public View getLayout(String layoutName) {
        // This always uses the portrait lookup; the landscape path cannot be reached through the
        // public API.
        return getLayout(layoutName, false);
    }

    /**
     * 获取pressed的StateListDrawable<br>
     * |normal<br>
     * |pressed<br>
     *
     * @param normalName  弹起图片名称
     * @param pressedName 按下图片名称
     * @param isBitmap    是否为.9图
     * @return Drawable
     */
    public Drawable getStatusDrawable(String normalName, String pressedName, boolean isBitmap) {
        int normalId = mResources.getIdentifier(normalName, "drawable", packageName);
        int pressedId = mResources.getIdentifier(pressedName, "drawable", packageName);
        StateListDrawable drawable;
        // As in the other state builders, the builder reads assets only when neither name exists
        // in R; otherwise each image is taken from R, or from assets when R lacks it.
        if (normalId == 0 && pressedId == 0) {
            String ext = isBitmap ? ".9.png" : ".png";
            drawable = new StateListDrawableBuilder(mContext, "drawable/" + normalName + ext)
                    .setPressDrawable("drawable/" + pressedName + ext)
                    .create();
        } else {
            drawable = new StateListDrawable();
            Drawable pressed = getDrawable(pressedName, isBitmap);
            drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);

            Drawable normal = getDrawable(normalName, isBitmap);
            drawable.addState(new int[]{}, normal);
        }
        return drawable;
    }

    /**
     * 根据名字获取String value
     *
     * @param name
     * @return
     */
    public String getString(String name) {
        return mAssetsUtil.getString(name);
    }

    public View getYeepayLayout(Activity activity, String name) {
        Resources resources = activity.getResources();
        LayoutInflater inflater = activity.getLayoutInflater();
        int id = resources.getIdentifier(name, "layout", activity.getPackageName());
        // If the parser fails, it falls through to inflate(0), which throws
        // Resources.NotFoundException.
        if (id == 0) {
            AssetManager manager = activity.getAssets();
            XmlResourceParser parser = null;
            try {
                parser = manager.openXmlResourceParser("assets/layout/" + name + ".xml");
                View view = LayoutInflater.from(activity).inflate(parser, null);
                return view;
            } catch (Exception e) {
                JyLog.e(e.getMessage(), e);
            } finally {
                if (parser != null)
                    try {
                        parser.close();
                    } catch (Exception e) {
                        JyLog.e(e.getMessage(), e);
                    }
            }
            return inflater.inflate(id, null);
        } else {
            return inflater.inflate(id, null);
        }
    }
}
