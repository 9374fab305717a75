/*
 * Logs an account in, sets its level and logs out, then logs the same id in with an empty server
 * and expects level 12 and server-1 back, accountNum to grow by one for a new id, and a
 * _DESelf_Account_Create event for knight-7 among everything the server has received.
 */
package com.dataeye.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dataeye.data.AccountInfo;
import com.dataeye.data.Event;

import org.junit.Test;

public class AccountsTest extends GameTestCase {

    @Test
    public void anAccountIsStoredAndReadBackAtTheNextLogin() {
        startLibrary();
        AccountFactory.login("knight-7", "server-1");
        drain();
        AccountFactory.setLevel(12);
        AccountFactory.logout();
        assertFalse(AccountFactory.isLogin());

        // The empty server is expected to leave the stored server-1 in place.
        AccountFactory.login("knight-7", "");
        AccountInfo back = AccountFactory.getCurrentAccountInfo();
        assertTrue(AccountFactory.isLogin());
        assertEquals(12, back.level);
        assertEquals("server-1", back.gameServer);
        assertEquals(1, AccountFactory.accountNum);
        AccountFactory.login("archer-8");
        assertEquals(2, AccountFactory.accountNum);

        boolean created = false;
        for (Event event : received("_DESelf_Account_Create")) {
            created |= "knight-7".equals(event.labelMap.get("_DES_AccountId"));
        }
        assertTrue(created);
    }
}
