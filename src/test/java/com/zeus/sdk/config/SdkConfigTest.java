/*
 * Tests SdkConfig's reading of the app's shipped settings, the lookup of properties files among
 * the assets, the channel id taken from a marker entry inside the APK, and one known output of
 * StringCipher. The first test calls init before the getters and checks each setting against the
 * values the test resources ship.
 */
package com.zeus.sdk.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zeus.core.codec.StringCipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SdkConfigTest {

    @Test
    public void initReadsTheShippedSettingsInPackagedMode() {
        Application app = RuntimeEnvironment.getApplication();
        // init loads the settings that the getters below read.
        SdkConfig.init(app);

        assertFalse(SdkConfig.isNeedPackage());
        assertEquals(12, SdkConfig.getChannel());
        assertEquals("toutiao", SdkConfig.getChannelName());
        assertEquals("7fc72d693d4b27cf", SdkConfig.getAppKey());
        assertEquals(20417, SdkConfig.getAppId());
        assertEquals("z.sdkhost.example", SdkConfig.getHost());
        assertTrue(SdkConfig.isDebug());
        assertFalse(SdkConfig.isTestMode());
        assertTrue(SdkConfig.isAddAd());
        assertEquals("landscape", SdkConfig.getOrientation());
        assertEquals("http://localhost:8765/yunsdk/client/user/login", SdkConfig.getEntry("user_login"));

        // getAdConfig maps the key tt to that ad network's own parameter map.
        Map<String, String> tt = SdkConfig.getAdConfig().get("tt");
        assertEquals("5104417", tt.get("adAppId"));
        assertEquals("v3", tt.get("adParamVersion"));
    }

    @Test
    public void loadPropertiesOfAMissingAssetGivesAnEmptyMap() {
        // A missing asset gives an empty map rather than an exception or null.
        Map<String, String> map = SdkConfig.loadProperties(RuntimeEnvironment.getApplication(), "no_such.properties");
        assertTrue(map.isEmpty());
    }

    @Test
    public void theApkChannelMarkerGivesTheChannelId() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A small zip holding only the marker entry is written, and pointing sourceDir at it makes
        // getChannelId read this file; the test expects the number in the entry name, 37.
        File apk = new File(app.getCacheDir(), "channel.apk");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
        zip.putNextEntry(new ZipEntry("META-INF/Zeus_Channel_37"));
        zip.closeEntry();
        zip.close();
        app.getApplicationInfo().sourceDir = apk.getPath();
        assertEquals(37, SdkConfig.getChannelId(app));
    }

    @Test
    public void stringCipherEncodesAKnownText() {
        // Pins the cipher's output for a fixed input, so any change to the encoding shows here.
        assertEquals("MQoVMyMKcXY=", StringCipher.encode("hello"));
    }
}
