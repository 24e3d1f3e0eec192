/*
 * Checks that ResourceString.getString returns the text for a known key, and an empty string
 * rather than null for an unknown or empty key.
 */
package com.oblelio.fusionsdk.resource;

import static org.junit.Assert.*;

import com.oblelio.fusionsdk.resource.utils.ResourceString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourceStringTest {
    @Test
    public void answersByKeyAndEmptyOtherwise() {
        assertEquals("确认", ResourceString.getString("jy_sure"));
        assertEquals("", ResourceString.getString("no_such_key"));
        assertEquals("", ResourceString.getString(""));
    }
}
