/*
 * Starts the library with paramsMap cleared, so the config must come from the server, then checks
 * the etag, typed lookups and their defaults, and the loop and interrupt spans the config sets; a
 * second update must call its listener and keep the same map.
 */
package com.dataeye.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dataeye.ConfigParamsUpdateListener;
import com.dataeye.DCConfigParams;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ConfigTest extends GameTestCase {

    @Test
    public void theOnlineConfigIsFetchedAndApplied() throws Exception {
        DCConfigParamsUtils.paramsMap = null;
        startLibrary();
        assertFalse(DCConfigParamsUtils.getEtag().isEmpty());
        assertEquals("Welcome back, commander", DCConfigParams.getParameterString("welcome_message", ""));
        assertEquals(250, DCConfigParams.getParameterInt("daily_bonus", 0));
        // welcome_message holds text, so the int lookup is expected to fall back to the default 7.
        assertEquals(7, DCConfigParams.getParameterInt("welcome_message", 7));
        assertTrue(DCConfigParams.getParameterBoolean("no_such_key", true));
        assertEquals(45000, NotifyLoop.NOTIFY_LOOP_SPAN);
        assertEquals(20000, CacheFactory.CHECK_INTERRUPT_TIME_SPAN);

        Map<String, String> params = DCConfigParamsUtils.paramsMap;
        final CountDownLatch called = new CountDownLatch(1);
        DCConfigParamsUtils.update(false, new ConfigParamsUpdateListener() {
            @Override
            public void callback() {
                called.countDown();
            }
        });
        assertTrue(called.await(30, TimeUnit.SECONDS));
        // assertSame: with an unchanged etag the server answers 304, and the map object must not
        // be replaced.
        assertSame(params, DCConfigParamsUtils.paramsMap);
    }
}
