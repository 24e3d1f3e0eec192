package com.oblelio.sdkdemo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.oblelio.fusionsdk.SDKLaunchActivity;
import com.oblelio.qrlogin4sdk.ui.StartQRActivity;
import com.oblelio.standin.StandInServer;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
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
        // Advances the main looper three seconds of virtual time, so a delayed start from
        // SDKLaunchActivity has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent game = shadowOf(launch).getNextStartedActivity();
        System.out.println("SDKLaunchActivity opened " + game.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, game).setup().get();
        // The start-up callback is printed before any button is pressed.
        waitForCallbacks(1);

        // The buttons sit in the first child of the first child of the content view; this walk
        // depends on that nesting.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        buttons = (ViewGroup) buttons.getChildAt(0);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            View child = buttons.getChildAt(i);
            if (!(child instanceof Button)) {
                continue;
            }
            System.out.println("> " + ((Button) child).getText());
            child.performClick();
            // Only a started StartQRActivity has its scan played out; other started screens are
            // not built.
            Intent started = shadowOf(main).getNextStartedActivity();
            if (started != null && started.getComponent() != null
                    && StartQRActivity.class.getName().equals(started.getComponent().getClassName())) {
                scanQrCode(started, server);
            }
            // Each press should yield one callback; if none comes, the wait gives up after 5 s and
            // the loop goes on.
            waitForCallbacks(1);
            // A dialog still showing is answered with the positive button if it reads 退出游戏,
            // otherwise the neutral one.
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing()) {
                Button choice = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                if (!"退出游戏".contentEquals(choice.getText())) {
                    choice = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
                }
                System.out.println("  dialog: " + shadowOf(dialog).getMessage() + " -> " + choice.getText());
                choice.performClick();
                waitForCallbacks(1);
            }
        }
        server.stop();
    }

    /**
     * The host's part of the QR login: builds the scan screen the demo opened, presses its scan
     * button and answers the scanner intent with a code fetched from the stand-in QR server, as the
     * phone's camera would read it off the web page.
     */
    private void scanQrCode(Intent intent, StandInServer server) throws Exception {
        Activity screen = Robolectric.buildActivity(StartQRActivity.class, intent).setup().get();
        int scan = screen.getResources().getIdentifier("scan_button", "id", screen.getPackageName());
        screen.findViewById(scan).performClick();
        ShadowActivity.IntentForResult scanner = shadowOf(screen).getNextStartedActivityForResult();
        String code;
        // A fresh code with no account fields, fetched only after the scan screen asked for the
        // scanner.
        try (InputStream in = new URL(server.baseUrl() + "qr/code").openStream()) {
            code = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        System.out.println("  scanner reads " + code);
        shadowOf(screen).receiveResult(scanner.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
    }

    /** Runs the main looper until the game has received `count` more callbacks, 5 s at most. */
    private void waitForCallbacks(int count) throws InterruptedException {
        // Counts from everything printed so far, so callbacks that came early count toward this
        // wait.
        int want = printed + count;
        // At most 50 rounds, each of 100 ms looper time plus 100 ms real sleep.
        for (int i = 0; i < 50 && printed < want; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(MainActivity.TAG);
            // Prints each new log line under MainActivity.TAG once; printed is the index of the
            // next one.
            while (printed < logs.size()) {
                System.out.println("  " + logs.get(printed++).msg);
            }
        }
    }
}
