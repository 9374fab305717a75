/*
 * Checks what uploads deliver to the server and what they leave behind: one sync carrying each
 * kind of record for the logged-in account, activation and account creation each sent once, a
 * legacy uid record keeping its activation, a late response body still counting as sent, and a
 * failed upload held in the history table until uploadHistoryDataAsync sends it through the next
 * host.
 */
package com.dataeye.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dataeye.DCEvent;
import com.dataeye.data.DCSync;
import com.dataeye.data.ErrorReport;
import com.dataeye.data.Event;
import com.dataeye.data.OSS;
import com.dataeye.data.Online;
import com.dataeye.data.Payment;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;

public class UploadTest extends GameTestCase {

    /**
     * A sync for uid with userInfo.actTime 0 counts as an activation here.
     */
    private static int activations(String uid) {
        int count = 0;
        for (DCSync sync : standIn.syncs) {
            if (uid.equals(sync.uid) && sync.userInfo.actTime == 0) {
                count++;
            }
        }
        return count;
    }

    private static int accountCreations(String accountId) {
        int count = 0;
        for (Event event : received("_DESelf_Account_Create")) {
            if (accountId.equals(event.labelMap.get("_DES_AccountId"))) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void everyKindOfRecordReachesTheServerInOneSync() {
        startLibrary();
        AccountFactory.login("merchant-9", "s2");
        drain();
        DCEvent.onEvent("market_open", Collections.singletonMap("stall", "3"));
        DCDatabaseManager.getInstance().insertPaymentAsync("merchant-9",
                new Payment(6.0, 60.0, "CNY", "alipay", 1700000000, "gem_pack", 3, true, null));
        DCDatabaseManager.getInstance().insertOnlineAsync("merchant-9", new Online(1700000100, 56, 3, false));
        OSS oss = new OSS();
        oss.monitorName = "market_monitor";
        CacheFactory.addOss2DBAsync(oss);
        ErrorReport error = new ErrorReport();
        error.title = "market crash";
        error.content = new byte[] { 1 };
        CacheFactory.addErrorReport2DBAsync(error);

        DCSync sent = null;
        for (DCSync sync : uploadNow()) {
            // Picked by its first event, since standIn.syncs also holds syncs from other tests.
            if (sync.eventList != null && !sync.eventList.isEmpty() && "market_open".equals(sync.eventList.get(0).eventId)) {
                sent = sync;
            }
        }
        assertNotNull(sent);
        assertEquals("merchant-9", sent.accountId);
        assertEquals("s2", sent.gameServer);
        assertEquals("gem_pack", sent.paymentList.get(0).iapid);
        assertEquals(1700000100, sent.onlineList.get(0).loginTime);
        assertEquals("market_monitor", sent.ossList.get(0).monitorName);
        assertEquals("market crash", sent.errorReportList.get(0).title);
        // No agenda rows left for merchant-9 shows the sent records were removed.
        assertEquals(0, countRows(DCDatabaseHelper.TBAgendaLog, "account_id=?", "merchant-9"));
    }

    @Test
    public void theActivationIsSentOnlyAtTheFirstStart() {
        startLibrary();
        assertTrue(AccountFactory.isAct());
        // Taken after the first start, so the second start can be held against them.
        int actTime = AccountFactory.actTime;
        int activations = activations(AccountFactory.getUid());
        assertTrue(activations > 0);
        startLibrary();
        assertEquals(actTime, AccountFactory.actTime);
        assertEquals(activations, activations(AccountFactory.getUid()));
    }

    @Test
    public void theActivationOfALegacyUidRecordIsKept() {
        // The uid record sits in the old preferences file before the start; the uid is expected to
        // be the part before the bar.
        game.getApplicationContext().getSharedPreferences(DCSharedPreferences.DC_OLD_PREFERENCE, Context.MODE_PRIVATE)
                .edit().putString(AccountFactory.METAKEY_DC_UID, "legacy-uid|0").commit();
        startLibrary();
        assertEquals("legacy-uid", AccountFactory.getUid());
        assertTrue(AccountFactory.isAct());
        startLibrary();
        // One activation after two starts, with isAct already true after the first.
        assertEquals(1, activations("legacy-uid"));
    }

    @Test
    public void aSyncAnswerWhoseBodyComesAfterItsHeadersCountsAsSent() throws Exception {
        startLibrary();
        // Port 0 lets the system pick a free port, so this server cannot clash with the one on
        // port 80.
        HttpServer late = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        late.createContext("/dc/sync_adr", exchange -> {
            byte[] ok = "{\"code\":0}".getBytes(StandardCharsets.UTF_8);
            // Headers go out with the full length and the body half a second later; postDcSync
            // must wait for the body and still return true.
            exchange.sendResponseHeaders(200, ok.length);
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(ok);
            }
        });
        late.start();
        try {
            // An empty DCSync is enough since this server never reads the request body.
            assertTrue(DCUtils.postDcSync("localhost:" + late.getAddress().getPort(), new DCSync()));
        } finally {
            late.stop(0);
        }
    }

    @Test
    public void theAccountCreateEventStopsOnceAnUploadGotThrough() {
        startLibrary();
        AccountFactory.login("newbie-1");
        drain();
        // After this first login, logging out and in again must not send a second creation event.
        assertTrue(AccountFactory.isReg());
        AccountFactory.logout();
        AccountFactory.login("newbie-1");
        uploadNow();
        assertEquals(1, accountCreations("newbie-1"));
    }

    @Test
    public void aFailedUploadIsKeptAndDeliveredThroughTheNextHost() {
        startLibrary();
        Map<String, String> params = DCConfigParamsUtils.paramsMap;
        try {
            // The test expects the upload through the first host to fail and the retry to reach
            // the server through the second.
            DCConfigParamsUtils.paramsMap = Collections.singletonMap(DCConfig.DESelf_Key_Hosts,
                    "down.sync-host.example,rd.analytics.example");
            DCSharedPreferences.removeSharedPreferences(DCConfig.DC_SPKEY_CURRENT_HOST);
            CacheFactory.buildHostList();
            DCEvent.onEvent("lost_signal", Collections.singletonMap("bars", "0"));
            uploadNow();
            assertTrue(received("lost_signal").isEmpty());
            // Rows in the history table show the failed upload was kept for a later try.
            assertTrue(countRows(DCDatabaseHelper.TBHistoryLog, null) > 0);

            CacheFactory.uploadHistoryDataAsync();
            drain();
            assertEquals(1, received("lost_signal").size());
            // The history table must be empty once its rows got through.
            assertEquals(0, countRows(DCDatabaseHelper.TBHistoryLog, null));
        } finally {
            // The original map is put back and the host list rebuilt so later tests upload to the
            // usual host.
            DCConfigParamsUtils.paramsMap = params;
            CacheFactory.buildHostList();
        }
    }
}
