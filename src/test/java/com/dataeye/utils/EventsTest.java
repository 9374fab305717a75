/*
 * Checks events on their way to the server: labels and a before-login duration arrive intact,
 * DCLogger.log turns into _DESelf_Debug events only while isOpenDebugLog is true, and a changed
 * version code yields _DESelf_App_Update and is then stored.
 */
package com.dataeye.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dataeye.DCEvent;
import com.dataeye.data.Event;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class EventsTest extends GameTestCase {

    @Test
    public void eventsKeepTheirLabelsAndDuration() {
        startLibrary();
        AccountFactory.login("bard-3");
        drain();
        // Cleared so the check below sees only this test's onEvent call.
        DCInterfaceCounter.clearCounter();
        DCEvent.onEvent("quest_done", Collections.singletonMap("quest", "q1"));
        DCEvent.onEventBeforeLogin("tutorial_step", Collections.singletonMap("step", "2"), 42L);
        assertFalse(DCInterfaceCounter.buildInterfaceInvokeInfo().contains("DCEvent_onEvent=0"));
        uploadNow();

        List<Event> quests = received("quest_done");
        // received covers every sync so far, so the last match is the one sent here.
        assertEquals("q1", quests.get(quests.size() - 1).labelMap.get("quest"));
        List<Event> steps = received("tutorial_step");
        assertEquals(42L, steps.get(steps.size() - 1).duration);
    }

    @Test
    public void debugLogsAreStoredOnlyWhileOpen() {
        startLibrary();
        DCLogger.log("Clz", "method", "debug-open", "a", 1);
        DCLogger.isOpenDebugLog = false;
        try {
            DCLogger.log("Clz", "method", "debug-closed");
        } finally {
            DCLogger.isOpenDebugLog = true;
        }
        uploadNow();
        boolean open = false;
        for (Event event : received("_DESelf_Debug")) {
            // The extra arguments are expected joined by commas: "a" and 1 give "a,1".
            open |= "debug-open".equals(event.labelMap.get("failReason")) && "a,1".equals(event.labelMap.get("args"));
            assertFalse("debug-closed".equals(event.labelMap.get("failReason")));
        }
        assertTrue(open);
    }

    @Test
    public void aNewVersionCodeIsReportedAsAnAppUpdate() {
        startLibrary();
        // Storing 0 makes the second start see a change to the app's version code, which the
        // assert expects to be 1.
        DCSharedPreferences.setSharedPreferences("DC_APP_VERSIONCODE", "0");
        startLibrary();
        drain();
        boolean updated = false;
        for (Event event : received("_DESelf_App_Update")) {
            updated |= "0".equals(event.labelMap.get("oldVersionCode")) && "1".equals(event.labelMap.get("newVersionCode"));
        }
        assertTrue(updated);
        assertEquals("1", DCSharedPreferences.getSharedPreferencesString("DC_APP_VERSIONCODE", ""));
    }
}
