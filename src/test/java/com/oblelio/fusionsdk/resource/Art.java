package com.oblelio.fusionsdk.resource;

import android.graphics.Bitmap;
import android.graphics.NinePatch;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.robolectric.util.ReflectionHelpers;

/** Tells the placeholder images apart by their colour. */
final class Art {
    /**
     * Handles only a BitmapDrawable or a nine-patch; any other drawable fails the cast to
     * NinePatch.
     */
    static int colour(Drawable d) {
        Bitmap b = d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap()
                : ((NinePatch) ReflectionHelpers.getField(d.getConstantState(), "mNinePatch")).getBitmap();
        return b.getPixel(1, 1);
    }

    /** The colour a state list shows in the given state. */
    static int shown(Drawable list, int... state) {
        // Sets the state on the list itself, so the caller's drawable keeps that state afterwards.
        list.setState(state);
        return colour(list.getCurrent());
    }

    /**
     * ARGB values the tests expect at pixel (1,1) of each placeholder image.
     */
    static final int EXIT_BT = 0xffd32f2f, EXIT_BUTTON_BG = 0xff7f1d1d, TRANSPARENT = 0,
            ORANGE = 0xffff9800, ORANGE_PRESS = 0xffb35c00;
}
