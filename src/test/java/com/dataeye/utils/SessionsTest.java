/*
 * Tests session timing with CHECK_INTERRUPT_TIME_SPAN cut to one second: a pause shorter than the
 * span keeps the session start, a longer one starts a new session and uploads the ended one as one
 * Online record built from the stored start and pause; a cached process must stop NotifyLoop on
 * pause.
 */
package com.dataeye.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Process;

import com.dataeye.data.AccountInfo;
import com.dataeye.data.DCSync;
import com.dataeye.data.Online;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class SessionsTest extends GameTestCase {

    private static long stored(String key) {
        return DCSharedPreferences.getSharedPreferencesLong(key, 0);
    }

    @Test
    public void aLongPauseEndsTheSessionAndAShortOneContinuesIt() throws Exception {
        startLibrary();
        AccountFactory.login("ranger-5");
        AccountFactory.setLevel(3);
        drain();
        int span = CacheFactory.CHECK_INTERRUPT_TIME_SPAN;
        // The span is static, so the finally restores it for later tests.
        CacheFactory.CHECK_INTERRUPT_TIME_SPAN = 1000;
        try {
            CacheFactory.onResume(game);
            long start = stored(CacheFactory.SPKEY_SESSION_START);
            CacheFactory.onPause(game);
            CacheFactory.onResume(game);
            assertEquals(start, stored(CacheFactory.SPKEY_SESSION_START));

            // This sleep gives the session over a second of play; the next makes the pause outlast
            // the span, so onResume starts a new session.
            Thread.sleep(1100);
            CacheFactory.onPause(game);
            long pause = stored(CacheFactory.SPKEY_SESSION_PAUSE);
            Thread.sleep(1100);
            CacheFactory.onResume(game);
            assertTrue(stored(CacheFactory.SPKEY_SESSION_START) > pause);

            List<Online> sessions = new ArrayList<Online>();
            for (DCSync sync : uploadNow()) {
                if ("ranger-5".equals(sync.accountId) && sync.onlineList != null) {
                    sessions.addAll(sync.onlineList);
                }
            }
            assertEquals(1, sessions.size());
            Online online = sessions.get(0);
            // For example start 10000 ms and pause 11150 ms give (11150 - 10000) / 1000 = 1
            // second, the integer division dropping the rest.
            int onlineTime = (int) ((pause - start) / 1000);
            assertEquals((int) (start / 1000), online.loginTime);
            assertEquals(onlineTime, online.onlineTime);
            assertEquals(3, online.level);
            assertTrue(online.isFirst);
            AccountInfo account = AccountFactory.getCurrentAccountInfo();
            // totalOnline matches this one session because no other test uses ranger-5.
            assertEquals(onlineTime, account.totalOnline);
            assertEquals(pause / 1000, account.lastOnline);
        } finally {
            CacheFactory.CHECK_INTERRUPT_TIME_SPAN = span;
        }
    }

    @Test
    public void goingToTheBackgroundPausesTheUploadLoop() throws Exception {
        startLibrary();
        CacheFactory.onResume(game);
        assertTrue(NotifyLoop.isRunning);
        RunningAppProcessInfo process = new RunningAppProcessInfo(game.getPackageName(), Process.myPid(), null);
        // IMPORTANCE_CACHED is expected to make onPause treat the app as being in the background.
        process.importance = RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
        CacheFactory.onPause(game);
        // Polls for up to five seconds, 50 times 100 ms, as the loop may stop after onPause
        // returns.
        for (int i = 0; i < 50 && NotifyLoop.isRunning; i++) {
            Thread.sleep(100);
        }
        assertFalse(NotifyLoop.isRunning);
    }
}
