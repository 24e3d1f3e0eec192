/*
 * Checks JyGameHelper's login-key and MD5 helpers against fixed digests, then its
 * installed-package check against Robolectric's test application.
 */
package com.oblelio.fusionsdk.helper;

import static org.junit.Assert.*;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JyGameHelperTest {
    @Test
    public void verifyKeyMd5AndInstalledApk() {
        // md5("acc" + "42" + 7)
        assertEquals("jyvrf_fca194c5ec1c0b51ec7f7aada829298f", JyGameHelper.getJyLoginVerifyKey("acc", "42", 7));
        // a byte below 0x10 keeps its leading zero
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", JyGameHelper.stringToMD5(""));

        // The test application's own package counts as installed, while an unknown package name
        // and the empty name are both expected to return false.
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(JyGameHelper.hasInstallApk(context, context.getPackageName()));
        assertFalse(JyGameHelper.hasInstallApk(context, "com.example.not.installed"));
        assertFalse(JyGameHelper.hasInstallApk(context, ""));
    }
}
