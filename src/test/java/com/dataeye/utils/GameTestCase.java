package com.dataeye.utils;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dataeye.data.DCSync;
import com.dataeye.data.Event;
import com.dataeye.stubs.StandInServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Plays the game's part: an Activity under Robolectric, with the stand-in servers running. The
 * library's statics live on from test to test, so each test looks only for what it made itself.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestCase {

    protected static final String APP_ID = "abcdefabcdefabcdefabcdefabcdef12";
    protected static StandInServer standIn;
    protected Activity game;

    @BeforeClass
    public static void startStandIn() throws IOException {
        standIn = StandInServer.start();
    }

    @AfterClass
    public static void stopStandIn() {
        standIn.stop();
    }

    @Before
    public void openGame() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION);
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Lets the DB thread finish what the test posted while the game's context still stands: a task
     * that meets a torn-down context would end that thread for every later test.
     */
    @After
    public void finishPostedWork() {
        drain();
    }

    /** Starts the library as the game does, and waits for what the start posted. */
    protected void startLibrary() {
        CacheFactory.init(game, APP_ID, "game_channel");
        drain();
    }

    /** Waits until DBAsyncUtil's thread has run every task posted before this call. */
    protected static void drain() {
        final CountDownLatch done = new CountDownLatch(1);
        DBAsyncUtil.getHandler().post(new Runnable() {
            @Override
            public void run() {
                done.countDown();
            }
        });
        try {
            assertTrue(done.await(60, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Uploads what is stored for the current account, and returns every sync received so far. */
    protected static List<DCSync> uploadNow() {
        CacheFactory.uploadAsync(false);
        drain();
        return standIn.syncs;
    }

    /** The events of that id that have reached the stand-in. */
    protected static List<Event> received(String eventId) {
        List<Event> events = new ArrayList<Event>();
        for (DCSync sync : standIn.syncs) {
            if (sync.eventList != null) {
                for (Event event : sync.eventList) {
                    if (event.eventId.equals(eventId)) {
                        events.add(event);
                    }
                }
            }
        }
        return events;
    }

    /** Counts the rows of a table that match the selection, on DBAsyncUtil's thread. */
    protected static int countRows(final String table, final String selection, final String... args) {
        final int[] count = new int[1];
        DBAsyncUtil.dbUpload(new DBAsyncUtil.DBAsync<Object>() {
            @Override
            public void callback(Object result, SQLiteDatabase db) {
                Cursor c = db.query(table, null, selection, args, null, null, null);
                count[0] = c.getCount();
                c.close();
            }
        });
        drain();
        return count[0];
    }
}
