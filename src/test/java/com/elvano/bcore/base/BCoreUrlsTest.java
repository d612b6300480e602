package com.elvano.bcore.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elvano.bcore.module.config.ConfigHandler;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BCoreUrlsTest {

    /** Hands the host's settings to ConfigHandler; BCoreUrls picks its hosts again on next use. */
    private static void settings(String... keyValues) throws Exception {
        Map<String, String> config = new HashMap<String, String>();
        // The arguments are key, value pairs. An odd count throws on the last key.
        for (int i = 0; i < keyValues.length; i += 2) {
            config.put(keyValues[i], keyValues[i + 1]);
        }
        ConfigHandler.getInstance().setConfigInfo(config);
        // BCoreUrls keeps the hosts it has picked. Clearing mURLS makes the next call pick them
        // again from the config just set, instead of keeping the previous one's.
        Field hosts = BCoreUrls.class.getDeclaredField("mURLS");
        hosts.setAccessible(true);
        hosts.set(BCoreUrls.getInstance(), null);
    }

    @Test
    public void hostsFollowTheSettings() throws Exception {
        BCoreUrls urls = BCoreUrls.getInstance();
        // With no settings there are two domestic hosts and a 5000 ms timeout. sp_url_type 2 gives
        // one foreign host and 10000 ms.
        settings();
        assertFalse(urls.isForeign());
        assertEquals(5000, BCoreHttp.mTimeout);
        String[] china = urls.getUrls();
        assertEquals(2, china.length);
        assertEquals("https://" + china[1] + "/Api/GetOrderId", urls.getOrderIDUrls()[1]);

        settings("sp_url_type", "2", "pay_mode", "2");
        assertTrue(urls.isForeign());
        assertEquals(10000, BCoreHttp.mTimeout);
        assertEquals(1, urls.getUrls().length);
        String foreign = urls.getUrls()[0];

        // Type 3 lists two hosts, with the foreign one second.
        settings("sp_url_type", "3");
        assertTrue(urls.isForeign());
        assertEquals(2, urls.getUrls().length);
        assertEquals(foreign, urls.getUrls()[1]);
    }
}
