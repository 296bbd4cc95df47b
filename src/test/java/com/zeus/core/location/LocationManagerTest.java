/*
 * Tests LocationManager's lookup at start: it queries "/v3/ip", falls back to another source when
 * that fails, saves the result under "core_location_info", and uploads it once. The upload body
 * must equal StringCipher.encode of the saved string. readSavedCopy clears the private static
 * cachedInfo by reflection, so getLocation has to rebuild its answer from the saved copy rather
 * than memory. Request counts are taken before each action so that only this test's requests are
 * counted.
 */
package com.zeus.core.location;

import static org.junit.Assert.assertEquals;

import com.zeus.core.cache.ZeusCache;
import com.zeus.core.codec.StringCipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import testsupport.Sdk;

@RunWith(RobolectricTestRunner.class)
public class LocationManagerTest {
    private static final String UPLOAD = "/yunsdk/client/upload/location";

    private static void awaitRequests(final String path, final int count) throws Exception {
        Sdk.await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return Sdk.server().requests(path).size() >= count;
            }
        });
    }

    private static LocationInfo readSavedCopy() throws Exception {
        Field cached = LocationManager.class.getDeclaredField("cachedInfo");
        cached.setAccessible(true);
        cached.set(null, null);
        return LocationManager.getLocation();
    }

    @Test
    public void refreshSavesTheFirstServiceAndUploadsOnce() throws Exception {
        int uploads = Sdk.server().requests(UPLOAD).size();
        int amap = Sdk.server().requests("/v3/ip").size();
        Sdk.startCore();
        // The first upload marks the end of the start-up lookup.
        awaitRequests(UPLOAD, uploads + 1);

        String saved = ZeusCache.getInstance().getString("core_location_info");
        assertEquals(StringCipher.encode(saved), Sdk.server().lastRequest(UPLOAD).body);
        assertEquals("440300", readSavedCopy().getCode());

        // refresh() must query "/v3/ip" again (two requests since the count above, one from start)
        // and replace the saved string, while the check below shows it sends no second upload.
        LocationManager.refresh();
        awaitRequests("/v3/ip", amap + 2);
        Sdk.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ZeusCache.getInstance().getString("core_location_info").equals(saved);
            }
        });
        assertEquals(uploads + 1, Sdk.server().requests(UPLOAD).size());
    }

    @Test
    public void fallsBackToTheSecondServiceWhenTheFirstFails() throws Exception {
        Sdk.server().setDown("/v3/ip", true);
        try {
            int uploads = Sdk.server().requests(UPLOAD).size();
            Sdk.startCore();
            awaitRequests(UPLOAD, uploads + 1);
        } finally {
            Sdk.server().setDown("/v3/ip", false);
        }
        assertEquals("310000", readSavedCopy().getCode());
        assertEquals(StringCipher.encode(ZeusCache.getInstance().getString("core_location_info")),
                Sdk.server().lastRequest(UPLOAD).body);
    }
}
