package com.oblelio.fusionsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.oblelio.fusionsdk.helper.FusionConfigHelper;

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
}
