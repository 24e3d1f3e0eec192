/*
 * Thin static setters, each a single call on the given view; View.setBackground needs API 16 or
 * higher, and a null drawable clears the background, divider or image.
 */
package com.oblelio.fusionsdk.resource.utils;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * 把CustomResourceMgmt取到的Drawable设置到控件上
 */
public class ResourceUtils {

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    public static void setDivider(ListView listView, Drawable drawable) {
        listView.setDivider(drawable);
    }

    public static void setImageButtonSrc(ImageButton imageButton, Drawable drawable) {
        imageButton.setImageDrawable(drawable);
    }

    public static void setImageViewSrc(ImageView imageView, Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }
}
