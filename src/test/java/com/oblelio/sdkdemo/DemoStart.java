package com.oblelio.sdkdemo;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.oblelio.fusionsdk.SDKLaunchActivity;
import com.oblelio.standin.StandInServer;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Stand-in for the Android host (the start, not a test): starts the demo app in Robolectric as
 * Android would (the manifest's Application, then SDKLaunchActivity, then the game activity it
 * opens) with the stand-in servers up on "standin.port" (18090, the address the shipped config
 * names), presses each of the demo's buttons once and prints each callback the game receives.
 * Run: mvn test -Dtest=DemoStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class DemoStart {

    private int printed;

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start(Integer.getInteger("standin.port", 18090));
        System.out.println("stand-in servers at " + server.baseUrl());
        SDKLaunchActivity launch = Robolectric.buildActivity(SDKLaunchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent game = shadowOf(launch).getNextStartedActivity();
        System.out.println("SDKLaunchActivity opened " + game.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, game).setup().get();
        waitForCallbacks(1);

        ViewGroup buttons = (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        buttons = (ViewGroup) buttons.getChildAt(0);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            View child = buttons.getChildAt(i);
            if (!(child instanceof Button)) {
                continue;
            }
            System.out.println("> " + ((Button) child).getText());
            child.performClick();
            waitForCallbacks(1);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("  dialog: " + shadowOf(dialog).getMessage() + " -> "
                        + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                waitForCallbacks(1);
            }
        }
        server.stop();
    }

    /** Runs the main looper until the game has received `count` more callbacks, 5 s at most. */
    private void waitForCallbacks(int count) throws InterruptedException {
        int want = printed + count;
        for (int i = 0; i < 50 && printed < want; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(MainActivity.TAG);
            while (printed < logs.size()) {
                System.out.println("  " + logs.get(printed++).msg);
            }
        }
    }
}
