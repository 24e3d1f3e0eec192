/*
 * Splash screen that shows drawables named `game_splash_1`, `game_splash_2` and so on in order,
 * each fading in and out over a black layout. It then starts the game activity from manifest
 * meta-data and finishes itself. With no `game_splash_1` it goes straight to the game.
 */
package com.oblelio.fusionsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.oblelio.fusionsdk.util.JyLog;

import java.util.ArrayList;
import java.util.List;

public class SDKLaunchActivity extends Activity {

    private RelativeLayout layout;
    private ImageView imageView;
    /**
     * True while one image's fade sequence runs, so a second `showSplash` chain cannot start on
     * top of it.
     */
    private boolean animating = false;
    
    /**
     * Drawable resource ids in display order, filled by `startSplash`.
     */
    private List<Integer> imageList = new ArrayList<Integer>();   
    
    /**
     * 像素是AARRGGBB
     * 如#FFFF0000表示红色
     * 是十六进制4位比特表示0-F
     * A-透明度 
     * R-红色通道
     * G-绿色通道
     * B-蓝色通道
     * */
    public int getBackgroundColor() {
        // Color shown behind images that do not fill the screen; subclasses can override it.
        return Color.BLACK;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-runs the splash sequence whenever an activity started from here returns a result.
        startSplash();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature and fullscreen flags are set before `startSplash` calls
        // `setContentView`, because the window feature must be requested before any content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        startSplash();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    public void onSplashStop() {
    	// Default target when the manifest gives no `FS_GAME_ACTIVITY_NAME`.
    	String gameActivityName = "org.cocos2dx.lua.AppActivity";
		try {
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo
					(getPackageName(), PackageManager.GET_META_DATA);
			// FS_GAME_ACTIVITY_NAME meta-data overrides the default Cocos2d-x activity; without any
			// meta-data the default is started.
			String activityName = appInfo.metaData == null ? null : appInfo.metaData.getString("FS_GAME_ACTIVITY_NAME");
			if (activityName != null) {
				gameActivityName = activityName;
			}
			Intent intent = new Intent();
			intent.setClassName(this, gameActivityName);
			startActivity(intent);
		} catch (NameNotFoundException e) {
			JyLog.e("未找到对应游戏Activity类:" + gameActivityName, e);
		} finally {
			// Finishing in `finally` closes the splash whether or not the game activity could be
			// started.
			finish();
		}
    }
    
    public void startSplash() {
        int i = 1;
        // Probes ids until `getIdentifier` returns 0. With `game_splash_1` and `_2` present, the
        // list gets two ids and the scan stops at `_3`. A gap stops the scan early.
        int resId = getResources().getIdentifier("game_splash_" + (i++), "drawable",getPackageName());
        if (resId != 0) {
            while (resId != 0) {
                imageList.add(resId);
                resId = getResources().getIdentifier("game_splash_" + (i++), "drawable",getPackageName());
            }
        } else {
            onSplashStop();
            return;
        }
        
        layout = new RelativeLayout(this);
        layout.setBackgroundColor(getBackgroundColor());
        // Kept hidden until `showSplash` has started the first animation.
        layout.setVisibility(View.INVISIBLE);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        layout.addView(imageView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setContentView(layout, params);

        showSplash(0);
    }
    
    private void showSplash(final int index) {
        // Running past the last index ends the splash and launches the game.
        if (imageList.size() <= index) {
            onSplashStop();
            return;
        }
        
        // animating blocks a second chain from starting while one image is still animating.
        if (animating) {
            return;
        }
        animating = true;
        
        imageView.setImageResource(imageList.get(index));
        // Fade-in runs from 0 to 500 ms and fade-out from 1500 to 2000 ms, so each image is fully
        // visible for about one second. `AnimationSet(false)` lets each fade keep its own
        // interpolator.
        Animation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(500);

        Animation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        // 动画开始之前要等待的毫秒数
        fadeOut.setStartOffset(1500);
        fadeOut.setDuration(500);

        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(fadeIn);
        animationSet.addAnimation(fadeOut);

        animationSet.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides the layout between images and clears `animating` before advancing, or the
                // next `showSplash` call would return at the guard.
                layout.setVisibility(View.INVISIBLE);
                animating = false;
                showSplash(index + 1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        layout.startAnimation(animationSet);

        layout.setVisibility(View.VISIBLE);
    }
    
    public void stopSplash() {
        // Skips any remaining images and goes straight to the game.
        onSplashStop();
    }

}
