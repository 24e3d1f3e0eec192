/*
 * Collects a required normal image path and optional pressed, checked and pressed-plus-checked
 * paths, then create decodes each through the shared AssetsUtil and adds it to one
 * StateListDrawable.
 */
package com.oblelio.fusionsdk.resource.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;

/**
 * 用assets中的图片创建StateListDrawable<br>
 * |pressed+checked<br>
 * |pressed<br>
 * |checked<br>
 * |normal<br>
 */
public class StateListDrawableBuilder {

    /**
     * Images are treated as hdpi (240 dpi) and scaled to the screen's density.
     */
    private static final int DENSITY = DisplayMetrics.DENSITY_HIGH;

    private AssetsUtil mAssetsUtil;
    private String normalPath;
    private String pressPath;
    private String checkedPath;
    private String pressCheckedPath;

    public StateListDrawableBuilder(Context context, String normalPath) {
        this.mAssetsUtil = AssetsUtil.getInstance(context);
        this.normalPath = normalPath;
    }

    public StateListDrawableBuilder setPressDrawable(String path) {
        this.pressPath = path;
        return this;
    }

    public StateListDrawableBuilder setCheckedDrawable(String path) {
        this.checkedPath = path;
        return this;
    }

    public StateListDrawableBuilder setPressCheckedDrawable(String path) {
        this.pressCheckedPath = path;
        return this;
    }

    /**
     * 先加入最具体的状态，空状态（normal）最后加入
     */
    public StateListDrawable create() {
        StateListDrawable drawable = new StateListDrawable();
        // StateListDrawable uses the first entry that matches, so a pressed, checked view would
        // stop at the pressed-only entry if that came first.
        addState(drawable, new int[]{android.R.attr.state_pressed, android.R.attr.state_checked}, pressCheckedPath);
        addState(drawable, new int[]{android.R.attr.state_pressed}, pressPath);
        addState(drawable, new int[]{android.R.attr.state_checked}, checkedPath);
        addState(drawable, new int[]{}, normalPath);
        return drawable;
    }

    private void addState(StateListDrawable drawable, int[] state, String path) {
        // Unset paths and images that fail to decode are skipped.
        if (path == null) {
            return;
        }
        Drawable d = mAssetsUtil.getDrawable(path, DENSITY);
        if (d != null) {
            drawable.addState(state, d);
        }
    }
}
