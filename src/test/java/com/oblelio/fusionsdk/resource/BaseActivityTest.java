/*
 * Drives a BaseActivity subclass through Robolectric to check that onCreate with a layout name
 * sets that layout as the content view. It then expects initView to run on the inflated view,
 * followed by setViewStyle. Screen.onCreate reads the static layoutName, so each test sets it
 * before building the activity. The styling helpers are checked through text colours and the
 * colours Art reads from the backgrounds.
 */
package com.oblelio.fusionsdk.resource;

import static com.oblelio.fusionsdk.resource.Art.*;
import static org.junit.Assert.*;

import android.R.attr;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.oblelio.fusionsdk.resource.base.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class BaseActivityTest {
    /**
     * Static because Robolectric constructs Screen itself, so the name cannot be passed in; set it
     * before each buildActivity call.
     */
    static String layoutName;

    public static class Screen extends BaseActivity {
        View initialised;
        boolean styledAfterInit;
        Button scan, other;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            onCreate(savedInstanceState, layoutName);
        }

        @Override
        public void initView(View view) {
            initialised = view;
            scan = view.findViewById(getResources().getIdentifier("scan_button", "id", getPackageName()));
            other = view.findViewById(getResources().getIdentifier("other_login_button", "id", getPackageName()));
        }

        @Override
        public void setViewStyle() {
            // True only if initView already ran, which proves the order of the two hooks.
            styledAfterInit = initialised != null;
            setCommonButtonStyle(scan, "扫码");
            setTextViewStyle(other, "other", 18, "#123456");
            setViewBackground(other, "lw_exit_button_bg");
        }
    }

    @Test
    public void namedLayoutIsSetThenInitialisedAndStyled() {
        layoutName = "qr_activity_startqr_layout";
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        // The view handed to initView must be the very child placed in the content frame, not a
        // second inflation.
        assertSame(screen.initialised, ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0));
        assertTrue(screen.styledAfterInit);
        assertEquals("扫码", screen.scan.getText().toString());
        assertEquals(Color.WHITE, screen.scan.getCurrentTextColor());
        // setCommonButtonStyle is expected to give white text over a state list showing EXIT_BT
        // normally and EXIT_BUTTON_BG when pressed.
        assertEquals(EXIT_BT, shown(screen.scan.getBackground()));
        assertEquals(EXIT_BUTTON_BG, shown(screen.scan.getBackground(), attr.state_pressed));
        assertEquals("other", screen.other.getText().toString());
        assertEquals(0xff123456, screen.other.getCurrentTextColor());
        assertEquals(EXIT_BUTTON_BG, colour(screen.other.getBackground()));

        // With an empty layout name the test expects initView not to run, so initialised stays
        // null and styledAfterInit stays false.
        layoutName = "";
        Screen blank = Robolectric.buildActivity(Screen.class).setup().get();
        assertNull(blank.initialised);
        assertFalse(blank.styledAfterInit);
    }
}
