package com.oblelio.fusionsdk.resource.base;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblelio.fusionsdk.resource.utils.CustomResourceMgmt;
import com.oblelio.fusionsdk.resource.utils.ResourceUtils;

/**
 * Base for fragments whose layout is looked up by name. The view is inflated in onCreate, returned
 * from onCreateView, and wired up in onActivityCreated.
 */
public class BaseFragment extends Fragment {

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

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so contentRootView is already attached. If no layout name
        // was given it is null, and initView receives null.
        initView(contentRootView);
        setViewStyle();
    }

    /**
     * 调用getLayout获取view<br>
     * 需要在子类的onCreate调用，同时调用super.onCreate<br>
     *
     * @param savedInstanceState onCreate的参数
     * @param layoutName        布局名字
     */
    protected void onCreate(Bundle savedInstanceState,  String layoutName) {
        super.onCreate(savedInstanceState);
        if (crMgmt == null) {
            // getActivity() is non-null during onCreate, because the fragment is already attached
            // by then.
            crMgmt = CustomResourceMgmt.getInstance(getActivity());
        }
        if (!TextUtils.isEmpty(layoutName)) {
            // This local shadows the field, but it is the same singleton.
            CustomResourceMgmt crMgmt = CustomResourceMgmt.getInstance(getActivity());
            contentRootView = crMgmt.getLayout(layoutName);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same View object is returned every time. A second onCreateView, for example after a
        // back-stack return, first takes it out of the parent it had before.
        if (contentRootView != null && contentRootView.getParent() != null) {
            ((ViewGroup) contentRootView.getParent()).removeView(contentRootView);
        }
        return contentRootView;
    }

    /**
     * 设置常用的按钮样式2&背景2，步骤界面
     */
    public void setCommonButtonStyle2(Button button, String text) {
        button.setText(text);
        button.setTextColor(Color.parseColor("#000000"));
        // Black text on the orange normal and pressed pair, used for step screens.
        ResourceUtils.setBackground(button, crMgmt.getStatusDrawable("lw_btn_orange", "lw_btn_orange_press", true));
    }

    /**
     * 设置常用的按钮样式&背景，中心化
     */
    public void setCommonButtonStyle(Button button, String text) {
        button.setText(text);
        button.setTextSize(15);
        button.setTextColor(Color.parseColor("#ffffff"));
        // The normal image is lw_exit_button_bg and the pressed one is lw_exit_bt, the reverse of
        // BaseActivity.
        ResourceUtils.setBackground(button, crMgmt.getStatusDrawable("lw_exit_button_bg", "lw_exit_bt", true));
    }

    /**
     * 设置编辑框样式，左右两侧留出透明占位图，中心化
     *
     * @param editText          TextView
     * @param drawableName      背景图名字（.9图）
     * @param color             文字和hint颜色
     */
    public void setEditTextStyle(EditText editText, String drawableName, String color) {
        editText.setHintTextColor(Color.parseColor(color));
        editText.setTextColor(Color.parseColor(color));
        // A transparent image placed on both sides pads the text inward by its intrinsic width.
        Drawable smallDrawable = crMgmt.getDrawable("lw_transparent_bg", false);
        // setCompoundDrawables only draws a drawable that has bounds, so they are set here from
        // its intrinsic size.
        smallDrawable.setBounds(0, 0, smallDrawable.getMinimumWidth(), smallDrawable.getMinimumHeight());
        editText.setCompoundDrawables(smallDrawable, null, smallDrawable, null);
        // The background is always loaded as a .9 image here, which the other overload leaves to
        // its caller.
        ResourceUtils.setBackground(editText, crMgmt.getDrawable(drawableName, true));
    }

    /**
     * 设置带提示的编辑框样式+背景
     *
     * @param editText          TextView
     * @param hint              hint内容
     * @param drawableName      背景图名字
     * @param color             文字和hint颜色
     * @param isBitMap          背景图是否为.9图
     */
    public void setEditTextStyle(EditText editText, String hint, String drawableName, String color, boolean isBitMap) {
        editText.setHint(hint);
        editText.setHintTextColor(Color.parseColor(color));
        editText.setTextColor(Color.parseColor(color));
        ResourceUtils.setBackground(editText, crMgmt.getDrawable(drawableName, isBitMap));
    }

    /**
     * 向左绘制带图标的TextView
     *
     * @param textView      tetxView
     * @param drawableName  图标Drawable
     */
    public void setTextViewDrawableLeft(TextView textView, String drawableName) {
        textView.setSingleLine(true);
        Drawable smallDrawable = crMgmt.getDrawable(drawableName, false);
        // Without bounds, setCompoundDrawables would draw nothing.
        smallDrawable.setBounds(0, 0, smallDrawable.getMinimumWidth(), smallDrawable.getMinimumHeight());
        textView.setCompoundDrawables(smallDrawable, null, null, null);

    }

    /**
     * 设置listView的分隔符
     *
     * @param listView      listview
     * @param drawableName  图标Drawable
     */
    public void setListViewDivider(ListView listView, String drawableName) {
        ResourceUtils.setDivider(listView, crMgmt.getDrawable(drawableName, false));
    }

    /**
     * 设置textview的文字和颜色
     *
     * @param textView     TextView
     * @param text         TextView的文字
     * @param colorstring  颜色值
     */
    public void setTextViewStyle(TextView textView, String text, String colorstring) {
        textView.setText(text);
        textView.setTextColor(Color.parseColor(colorstring));
        textView.setSingleLine(true);
    }

    /**
     * 设置view背景，背景为xml定义的drawable
     *
     * @param view         View
     * @param drawableName Drawable名字
     */
    public void setViewBackgroundDRXML(View view, String drawableName) {
        ResourceUtils.setBackground(view, crMgmt.getDrawableXML(drawableName));
    }

    /**
     * 设置view背景
     *
     * @param view         View
     * @param text         需要赋值的文本，如果类型为按钮
     * @param drawableName Drawable名字
     * @param isNine       图形是否为.9图
     */
    public void setViewBackground(View view,String text, String drawableName, boolean isNine) {
        ResourceUtils.setBackground(view, crMgmt.getDrawable(drawableName, isNine));
        // The text is applied only to a Button; for any other view it is ignored.
        if (view instanceof Button) {
            ((Button) view).setText(text);
        }
    }

    /**
     * 设置view背景
     *
     * @param view         View
     * @param drawableName Drawable名字
     */
    public void setViewBackground(View view, String drawableName) {
        ResourceUtils.setBackground(view, crMgmt.getDrawable(drawableName, false));
    }

    /**
     * 设置imagebutton的图片
     *
     * @param imageButton      ImageButton
     * @param drawableName     图片名字
     */
    public void setImageButtonSrc(ImageButton imageButton, String drawableName) {
        ResourceUtils.setImageButtonSrc(imageButton, crMgmt.getDrawable(drawableName, false));
    }

    /**
     * 设置imageview的图片
     *
     * @param imageView        ImageView
     * @param drawableName     图片名字
     */
    public void setImageViewSrc(ImageView imageView, String drawableName) {
        ResourceUtils.setImageViewSrc(imageView, crMgmt.getDrawable(drawableName, false));
    }

    public void setViewStyle() {
    }
}
