/*
 * Checks BaseFragment the same way for a support fragment. onCreate with a layout name must make
 * that layout the fragment's view, with initView and then setViewStyle run on it. The styling
 * helpers must set text colours, state-list backgrounds, compound drawables, list dividers and
 * image sources by drawable name. The fragment is added to a plain FragmentActivity's content
 * frame, and the transaction is executed at once so the view exists before the asserts. The end
 * replaces the fragment and pops it back to show that its original view returns.
 */
package com.oblelio.fusionsdk.resource;

import static com.oblelio.fusionsdk.resource.Art.*;
import static org.junit.Assert.*;

import android.R.attr;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.oblelio.fusionsdk.resource.base.BaseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class BaseFragmentTest {

    public static class Page extends BaseFragment {
        View initialised;
        boolean styledAfterInit;
        Button scan, other;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            onCreate(savedInstanceState, "qr_activity_startqr_layout");
        }

        @Override
        public void initView(View view) {
            initialised = view;
            scan = view.findViewById(getResources().getIdentifier("scan_button", "id", getActivity().getPackageName()));
            other = view.findViewById(getResources().getIdentifier("other_login_button", "id", getActivity().getPackageName()));
        }

        @Override
        public void setViewStyle() {
            styledAfterInit = initialised != null;
            // setCommonButtonStyle2 is expected to give black text over ORANGE, turning
            // ORANGE_PRESS when pressed.
            setCommonButtonStyle2(scan, "next");
            setCommonButtonStyle(other, "exit");
        }
    }

    @Test
    public void namedLayoutIsTheFragmentViewAndIsStyled() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Page page = new Page();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
        // Runs the add now instead of on a later looper pass, so onCreate, initView and
        // setViewStyle have all happened before the checks.
        activity.getSupportFragmentManager().executePendingTransactions();

        assertNotNull(page.initialised);
        // The button found through the activity is the same object initView saw, so the layout
        // named in onCreate is what is attached.
        assertSame(page.scan, activity.findViewById(page.scan.getId()));
        assertTrue(page.styledAfterInit);
        assertEquals("next", page.scan.getText().toString());
        assertEquals(Color.BLACK, page.scan.getCurrentTextColor());
        assertEquals(ORANGE, shown(page.scan.getBackground()));
        assertEquals(ORANGE_PRESS, shown(page.scan.getBackground(), attr.state_pressed));
        assertEquals(EXIT_BUTTON_BG, shown(page.other.getBackground()));
        assertEquals(EXIT_BT, shown(page.other.getBackground(), attr.state_pressed));

        EditText edit = new EditText(activity);
        // Expects the named image as the background, and one transparent padding drawable used as
        // both the left and the right compound drawable, its bounds set to its intrinsic width.
        page.setEditTextStyle(edit, "lw_exit_bt", "#00ff00");
        assertEquals(Color.GREEN, edit.getCurrentTextColor());
        Drawable pad = edit.getCompoundDrawables()[0];
        assertSame(pad, edit.getCompoundDrawables()[2]);
        assertEquals(TRANSPARENT, colour(pad));
        assertEquals(pad.getIntrinsicWidth(), pad.getBounds().width());
        assertEquals(EXIT_BT, colour(edit.getBackground()));

        ListView list = new ListView(activity);
        page.setListViewDivider(list, "lw_exit_button_bg");
        assertEquals(EXIT_BUTTON_BG, colour(list.getDivider()));
        ImageButton image = new ImageButton(activity);
        page.setImageButtonSrc(image, "lw_exit_bt");
        assertEquals(EXIT_BT, colour(image.getDrawable()));

        // back from the back stack, the page shows its view again
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new Fragment())
                .addToBackStack(null).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        // After the replace the button is no longer in the activity's hierarchy; popping the back
        // stack must reattach the same button object.
        assertNull(activity.findViewById(page.scan.getId()));
        activity.getSupportFragmentManager().popBackStackImmediate();
        assertSame(page.scan, activity.findViewById(page.scan.getId()));
    }
}
