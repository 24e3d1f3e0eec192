/*
 * Gives activities a base that builds their content view from a layout name, looked up through the
 * shared CustomResourceMgmt singleton in app resources first and then in assets. A subclass calls
 * onCreate(savedInstanceState, layoutName) from its own onCreate. When the name is non-empty, this
 * inflates the layout, sets it as content and then calls the initView and setViewStyle hooks in
 * that order. The style helpers read drawables through crMgmt, so they depend on that onCreate
 * having run first.
 */
package com.oblelio.fusionsdk.resource.base;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblelio.fusionsdk.resource.utils.CustomResourceMgmt;
import com.oblelio.fusionsdk.resource.utils.ResourceUtils;

public class BaseActivity extends Activity {

    protected View contentRootView;
    protected CustomResourceMgmt crMgmt;


    /**
     * 初始化view<br>
     * <br>
     * <br>
     * findViewById获取view<br>
     *
     * @param view layout
     */
    public void initView(View view) {
    }

    /**
     * 调用getLayout获取view<br>
     * 需要在子类的onCreate调用，同时调用super.onCreate<br>
     *
     * @param savedInstanceState onCreate的参数
     * @param layoutName        布局名字
     */
    protected void onCreate(Bundle savedInstanceState, String layoutName) {
        super.onCreate(savedInstanceState);
        // crMgmt is set even when no layout name is given, so the style helpers still work for
        // subclasses that build their own content.
        if (crMgmt == null) {
            crMgmt = CustomResourceMgmt.getInstance(getApplicationContext());
        }
        if (!TextUtils.isEmpty(layoutName)) {
            // This local shadows the field, but getInstance returns the singleton already created
            // above, so both refer to the same object.
            CustomResourceMgmt crMgmt = CustomResourceMgmt.getInstance(this);
            contentRootView = crMgmt.getLayout(layoutName);
            setContentView(contentRootView);
            // initView runs before setViewStyle so that overrides can find their views before
            // styling them.
            initView(contentRootView);
            setViewStyle();
        }
    }

    /**
     * 设置常用的按钮样式&背景，中心化
     */
    public void setCommonButtonStyle(Button button, String text) {
        button.setText(text);
        button.setTextColor(Color.parseColor("#ffffff"));
        // The first name is used for the normal state and the second for the pressed state, and
        // both are read as nine-patch images.
        ResourceUtils.setBackground(button, crMgmt.getStatusDrawable("lw_exit_bt", "lw_exit_button_bg", true));
    }


    public void setViewStyle() {

    }

    /**
     * 设置编辑框样式+背景
     *
     * @param editText     TextView
     * @param hint         hint
     * @param drawableName drawableName
     */
    public void setEditTextStyle(EditText editText, String hint, String drawableName) {
        editText.setHint(hint);
        editText.setHintTextColor(Color.parseColor("#ffffff"));
        editText.setTextColor(Color.parseColor("#ffffff"));
        // Passing false makes an assets lookup read drawableName.png rather than a .9.png file.
        ResourceUtils.setBackground(editText, crMgmt.getDrawable(drawableName, false));
    }

    /**
     * 设置图片资源
     * @param imageView     ImageView
     * @param drawableName  drawableName
     */
    public void setImageViewSrc(ImageView imageView,String drawableName) {
        ResourceUtils.setImageViewSrc(imageView, crMgmt.getDrawable(drawableName, false));
    }

    /**
     * 设置TextView样式
     * @param textView      TextView
     * @param text          文本
     * @param textSize      文本大小
     * @param strColor      文本颜色
     */
    public void setTextViewStyle(TextView textView, String text, float textSize, String strColor) {
        textView.setText(text);
        // Color.parseColor throws IllegalArgumentException when strColor is not a colour string it
        // recognises.
        textView.setTextColor(Color.parseColor(strColor));
        // The float overload treats textSize as scaled pixels.
        textView.setTextSize(textSize);
        textView.setSingleLine(true);

    }

    /**
     * 设置View的背景样式
     * @param view          view
     * @param drawableName  drawableName
     */
    public void setViewBackground(View view,String drawableName) {
        ResourceUtils.setBackground(view, crMgmt.getDrawable(drawableName,false));
    }
}
