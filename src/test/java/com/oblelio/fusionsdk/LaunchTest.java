/*
 * Tests the start of the app. SDKLaunchActivity shows its splash images, then starts the game
 * activity and finishes. With no meta-data, it falls back to a default game class. The channel's
 * SplashActivity also opens the game, and the demo MainActivity inits FusionSDK when it is
 * created. Time is moved on with idleFor on the main looper instead of waiting in real time.
 */
package com.oblelio.fusionsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.oblelio.fusionsdk.adapter.SplashActivity;
import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.sdkdemo.MainActivity;
import com.oblelio.standin.StandInServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launchShowsEachSplashImageThenOpensTheGame() {
        SDKLaunchActivity launch = Robolectric.buildActivity(SDKLaunchActivity.class).setup().get();
        ViewGroup content = launch.findViewById(android.R.id.content);
        // The splash image is the first child of the content view's first child.
        ImageView image = (ImageView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        // The expected drawable is looked up by its resource name.
        int splash = launch.getResources().getIdentifier("game_splash_1", "drawable", launch.getPackageName());
        assertEquals(splash, shadowOf(image.getDrawable()).getCreatedFromResId());
        // Moving 3 s forward runs the splash timers up to starting the game.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertGameOpened(shadowOf(launch).getNextStartedActivity());
        assertTrue(launch.isFinishing());

        // an app with no meta-data at all gets the default game activity
        shadowOf(launch.getPackageManager()).getInternalMutablePackageInfo(launch.getPackageName()).applicationInfo.metaData = null;
        launch = Robolectric.buildActivity(SDKLaunchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("org.cocos2dx.lua.AppActivity", shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void channelSplashOpensTheManifestGameActivity() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The channel splash is given 5 s of looper time before the game should start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertGameOpened(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void demoCreateInitsFusionSdk() throws Exception {
        // Set before the activity is created so that the demo's init reaches the local server.
        FusionConfigHelper.getInstance().setSdkParam("fs_sdk_url", StandInServer.shared().baseUrl() + "fusion/");
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(FusionSDK.getInstance().isSdkInitSucc());
        // The first log under the demo's tag must be the init success callback.
        assertEquals("FsListener.onInitSuccess", ShadowLog.getLogsForTag(MainActivity.TAG).get(0).msg);
    }

    private static void assertGameOpened(Intent next) {
        // The game activity opened here is the demo MainActivity.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
