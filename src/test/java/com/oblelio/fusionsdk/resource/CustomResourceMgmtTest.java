/*
 * Exercises CustomResourceMgmt, obtained for the Robolectric application, on layouts, drawables,
 * state lists, colour selectors and strings looked up by name. Images are told apart by the
 * colours Art reads from them. The tests cover names held in R, names held only in assets and
 * names held in neither. For names held in neither, each lookup is expected to return null or
 * throw.
 */
package com.oblelio.fusionsdk.resource;

import static com.oblelio.fusionsdk.resource.Art.*;
import static org.junit.Assert.*;

import android.R.attr;
import android.app.Activity;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.oblelio.fusionsdk.resource.utils.CustomResourceMgmt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class CustomResourceMgmtTest {
    private static final String LAYOUT = "qr_activity_startqr_layout";

    private final CustomResourceMgmt mgmt = CustomResourceMgmt.getInstance(RuntimeEnvironment.getApplication());

    @Test
    public void layoutsAreInflatedByName() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int scanId = activity.getResources().getIdentifier("scan_button", "id", activity.getPackageName());
        // Both layout routes, with and without an activity, must give the same two-child layout
        // holding the scan button.
        for (View layout : new View[]{mgmt.getLayout(LAYOUT), mgmt.getYeepayLayout(activity, LAYOUT)}) {
            assertEquals(2, ((ViewGroup) layout).getChildCount());
            assertNotNull(layout.findViewById(scanId));
        }
        // in neither R nor assets
        assertNull(mgmt.getLayout("no_such_layout"));
        // For a missing name getLayout returns null, but getYeepayLayout is expected to throw
        // Resources.NotFoundException instead.
        try {
            mgmt.getYeepayLayout(activity, "no_such_layout");
            fail();
        } catch (Resources.NotFoundException expected) {
        }
    }

    @Test
    public void drawablesComeFromRThenAssets() {
        assertEquals(EXIT_BT, colour(mgmt.getDrawable("lw_exit_bt", true)));
        // lw_btn_orange resolves with the flag true, yet the call with false below returns null.
        assertEquals(ORANGE, colour(mgmt.getDrawable("lw_btn_orange", true)));
        // assets hold only the .9.png
        assertNull(mgmt.getDrawable("lw_btn_orange", false));
        // getDrawableXML resolves an XML drawable by name and returns null for an unknown one.
        assertEquals(EXIT_BUTTON_BG, colour(mgmt.getDrawableXML("lw_exit_button_bg")));
        assertNull(mgmt.getDrawableXML("no_such_drawable"));
    }

    @Test
    public void stateListsShowTheImageOfEachState() {
        // The asserts below map the four names to normal, checked, pressed, and pressed plus
        // checked, in argument order.
        Drawable r = mgmt.getCheckStatusDrawable("lw_exit_bt", "lw_exit_button_bg", "lw_transparent_bg", "lw_exit_bt", true);
        assertEquals(EXIT_BT, shown(r));
        assertEquals(EXIT_BUTTON_BG, shown(r, attr.state_checked));
        assertEquals(TRANSPARENT, shown(r, attr.state_pressed));
        assertEquals(EXIT_BT, shown(r, attr.state_pressed, attr.state_checked));

        // The two-image form maps its first name to the normal state and its second to the checked
        // state.
        Drawable assets = mgmt.getCheckStatusDrawable("lw_btn_orange", "lw_btn_orange_press", true);
        assertEquals(ORANGE, shown(assets));
        assertEquals(ORANGE_PRESS, shown(assets, attr.state_checked));

        // one image in R, the other only in assets
        Drawable mixed = mgmt.getStatusDrawable("lw_exit_bt", "lw_btn_orange_press", true);
        assertEquals(EXIT_BT, shown(mixed));
        assertEquals(ORANGE_PRESS, shown(mixed, attr.state_pressed));

        // a checked image missing from R leaves the normal one for every state
        Drawable noChecked = mgmt.getCheckStatusDrawable("lw_exit_bt", "no_such_drawable", true);
        assertEquals(EXIT_BT, shown(noChecked, attr.state_checked));
    }

    @Test
    public void selectorAndStrings() {
        // The first colour is for the pressed state and the second for every other state.
        ColorStateList colours = mgmt.createSelector("#ff0000", "#00ff00");
        assertEquals(Color.RED, colours.getColorForState(new int[]{attr.state_pressed}, 0));
        assertEquals(Color.GREEN, colours.getColorForState(new int[]{}, 0));
        assertEquals("关闭", mgmt.getString("lw_close"));
    }
}
