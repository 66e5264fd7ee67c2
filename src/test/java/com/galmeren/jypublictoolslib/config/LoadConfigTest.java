/*
 * Checks that the values SdkTestBase loads from the shipped configuration file reach LoadConfig's
 * static fields, and that HttpUrlConstants builds its login URL from that loaded server URL.
 */
package com.galmeren.jypublictoolslib.config;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.SdkTestBase;

@RunWith(RobolectricTestRunner.class)
public class LoadConfigTest extends SdkTestBase {

    @Test
    public void readsTheShippedSettingsBeforeTheUrlsAreBuilt() {
        // SdkTestBase has loaded the shipped file
        assertEquals("http://api.jysdk.example", LoadConfig.JY_SERVER_URL);
        assertEquals("", LoadConfig.JY_STA_GLOBAL_STATISTIC);
        assertEquals("com.galmeren.jypluginlib.openapi.JYPluginLogic", LoadConfig.JY_PLUGIN_LOGIC);
        // The login URL is the configured server URL plus the login path, so it only matches if
        // the settings were read first.
        assertEquals("http://api.jysdk.example/v1/api/user/login", HttpUrlConstants.URL_SDK_LOGIN);
    }
}
