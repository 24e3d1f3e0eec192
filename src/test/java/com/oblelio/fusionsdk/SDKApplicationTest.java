/*
 * Checks SDKApplication: the test app is an SDKApplication, and starting it has loaded the shipped
 * config with sdk name yijie and app id 1001. attachBaseContext finds the adapter application from
 * sdk_name even under a Turkish locale.
 */
package com.oblelio.fusionsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.oblelio.fusionsdk.adapter.SDKtitanApplication;
import com.oblelio.fusionsdk.helper.FusionConfigHelper;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SDKApplicationTest {

    @Test
    public void startLoadsTheShippedConfig() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof SDKApplication);
        assertEquals("yijie", FusionConfigHelper.getInstance().getSdkName());
        assertEquals(1001, FusionConfigHelper.getInstance().getFsAppID());
    }

    @Test
    public void adapterApplicationIsFoundByTheSdkNameInATurkishLocale() {
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));
        // Lowercasing "TITAN" with Turkish rules gives a dotless i, so a lookup that depends on
        // the locale would miss the titan adapter.
        FusionConfigHelper.getInstance().setSdkParam("sdk_name", "TITAN");
        try {
            // The app is passed in as the base context, and the titan adapter application is
            // expected to hold exactly that object in its static field attached.
            new SDKApplication().attachBaseContext(RuntimeEnvironment.getApplication());
            assertSame(RuntimeEnvironment.getApplication(), SDKtitanApplication.attached);
        } finally {
            Locale.setDefault(locale);
            // sdk_name is restored so that later tests in the JVM see yijie again.
            FusionConfigHelper.getInstance().setSdkParam("sdk_name", "yijie");
        }
    }
}
