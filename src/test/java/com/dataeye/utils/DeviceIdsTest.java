/*
 * Sets device identifiers through Robolectric shadows of the telephony, Wi-Fi and location
 * services and checks what the library derives: a UID from MAC and device id or else a saved deid,
 * a location listener that goes once a fix arrives, and IMEI and IMSI lists.
 */
package com.dataeye.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.util.Collections;

import org.junit.Test;

public class DeviceIdsTest extends GameTestCase {

    private TelephonyManager phone() {
        return (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
    }

    @Test
    public void theUidComesFromMacAndImeiElseFromTheStoredDeid() {
        startLibrary();
        shadowOf(phone()).setDeviceId("358240051111110");
        // MAC and device id are joined without a separator before hashing.
        assertEquals(DCUtils.md5("02:00:00:00:00:00358240051111110"), AccountFactory.generateUID(game));

        // With device id 0 and an all-zero MAC the UID is expected to fall back to the deid, which
        // is also written to the file under DEID_SAVE_PATH_SDCARD_DIR.
        shadowOf(phone()).setDeviceId("0");
        WifiManager wifi = (WifiManager) game.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        shadowOf(info).setMacAddress("00:00:00:00:00:00");
        shadowOf(wifi).setConnectionInfo(info);
        String deid = AccountFactory.generateUID(game);
        assertEquals(deid, DCUtils.readFromFile(AccountFactory.DEID_SAVE_PATH_SDCARD_DIR + AccountFactory.DEID_SAVE_FILE_NAME));
        assertEquals(deid, AccountFactory.generateUID(game));
        // An all-zero device id must not displace the saved deid either.
        shadowOf(phone()).setDeviceId("000000000000000");
        assertEquals(deid, AccountFactory.generateUID(game));
    }

    @Test
    public void theLocationListenerStopsOnceAFixArrives() {
        LocationManager locations = (LocationManager) game.getSystemService(Context.LOCATION_SERVICE);
        // With no fix yet the latitude is empty and one listener stays registered.
        assertEquals("", LocationUtils.getLowAccuracyLocationInfo(game)[0]);
        assertEquals(1, shadowOf(locations).getLocationUpdateListeners().size());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.25);
        fix.setLongitude(121.5);
        shadowOf(locations).simulateLocation(fix);
        // Idling the main looper delivers the simulated fix to that listener.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
        assertEquals("31.25", LocationUtils.getLowAccuracyLocationInfo(game)[0]);
    }

    @Test
    public void theImeiListDropsInvalidAndRepeatedIds() {
        // The all-zero default id and the duplicate slot id are both expected to be dropped.
        shadowOf(phone()).setDeviceId("000000000000000");
        shadowOf(phone()).setDeviceId(0, "358240051111110");
        shadowOf(phone()).setDeviceId(1, "358240051111110");
        assertEquals(Collections.singletonList("358240051111110"), SimInfoUtils.getImeiList(game));
    }

    @Test
    public void theImsiIsTheSubscriberIdOfTheSim() {
        shadowOf(phone()).setSubscriberId("460011234567890");
        assertEquals("460011234567890", DCUtils.getImsi(game));
        assertTrue(SimInfoUtils.getImsiList(game).contains("460011234567890"));
    }
}
