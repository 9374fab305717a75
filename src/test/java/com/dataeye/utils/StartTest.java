/*
 * Checks how CacheFactory.init sets up the library: given ids or, when both are empty, the
 * manifest's; a uid record that survives a restart; the default account; device details; report
 * mode 1 logging in the device; and channelConfig values that replace the channel.
 */
package com.dataeye.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends GameTestCase {

    @Test
    public void theGameStartsTheLibraryWithItsIds() {
        startLibrary();
        assertTrue(CacheFactory.initSucess);
        assertEquals(APP_ID, DCProject.appId);
        assertEquals("game_channel", DCProject.channelId);
        String record = DCSharedPreferences.getSharedPreferencesString(APP_ID + "_" + AccountFactory.METAKEY_DC_UID, "");
        // The record must be the uid, a bar and digits; the backslashes make the bar literal
        // instead of regex alternation.
        assertTrue(record, record.matches(AccountFactory.getUid() + "\\|\\d+"));
        assertEquals("_DESelf_DEFAULT_ACCOUNTID", AccountFactory.getCurrentAccountId());
        assertNotNull(DCProject.deviceDetail);
        assertEquals(AccountFactory.generateDEID(), DCProject.deviceDetail.deid);
        assertEquals("02:00:00:00:00:00", DCProject.deviceDetail.mac);

        String uid = AccountFactory.getUid();
        startLibrary();
        assertEquals(uid, AccountFactory.getUid());
    }

    @Test
    public void withoutIdsTheManifestGivesThem() {
        assertEquals("com.peldevik.twt", game.getPackageName());
        // Cleared first because DCProject is static and earlier tests set these ids.
        DCProject.appId = "";
        DCProject.channelId = "";
        CacheFactory.init(game, "", "");
        assertEquals("0123456789abcdef0123456789abcdef", DCProject.appId);
        assertEquals("manifest_channel", DCProject.channelId);
    }

    @Test
    public void reportModeOneLogsInTheDevice() {
        AccountFactory.logout();
        CacheFactory.reportMode = 1;
        try {
            startLibrary();
            assertEquals(AccountFactory.getUid(), AccountFactory.getCurrentAccountId());
            // Mode 1 puts the uid in as current account without counting as a login.
            assertFalse(AccountFactory.isLogin());
        } finally {
            CacheFactory.reportMode = 2;
        }
    }

    @Test
    public void theChannelFilesOverrideTheChannel() {
        try {
            CacheFactory.channelConfig = 2;
            startLibrary();
            assertEquals("wo_channel", DCProject.channelId);
            // Value 2 picks wo_channel and 1 mm_channel, and the last block shows it also beats
            // the manifest's channel.
            CacheFactory.channelConfig = 1;
            startLibrary();
            assertEquals("mm_channel", DCProject.channelId);

            DCProject.appId = "";
            DCProject.channelId = "";
            CacheFactory.channelConfig = 2;
            CacheFactory.init(game, "", "");
            assertEquals("0123456789abcdef0123456789abcdef", DCProject.appId);
            assertEquals("wo_channel", DCProject.channelId);
        } finally {
            // Reset to 0 since the field is static, so later starts keep the channel they pass in.
            CacheFactory.channelConfig = 0;
        }
    }
}
