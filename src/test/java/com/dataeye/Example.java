package com.dataeye;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.dataeye.data.DCSync;
import com.dataeye.data.Payment;
import com.dataeye.stubs.StandInServer;
import com.dataeye.utils.AccountFactory;
import com.dataeye.utils.CacheFactory;
import com.dataeye.utils.DCConfigParamsUtils;
import com.dataeye.utils.DCDatabaseManager;
import com.dataeye.utils.DCUtils;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Plays the game's part against the stand-in servers: mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

	@Test
	public void playOneSession() throws Exception {
		StandInServer standIn = StandInServer.start();
		try {
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
			Activity game = Robolectric.buildActivity(Activity.class).setup().get();

			CacheFactory.init(game, "", "");
			CacheFactory.onResume(game);
			AccountFactory.login("hero-42", "east-1");
			AccountFactory.setLevel(7);
			DCEvent.onEvent("boss_defeated", Collections.singletonMap("boss", "dragon"));
			DCDatabaseManager.getInstance().insertPaymentAsync(AccountFactory.getCurrentAccountId(),
					new Payment(6.0, 60.0, "CNY", "alipay", DCUtils.getCurrentTime(), "gem_pack_60", 7, true, null));

			final CountDownLatch fetched = new CountDownLatch(1);
			DCConfigParamsUtils.update(false, new ConfigParamsUpdateListener() {
				@Override
				public void callback() {
					fetched.countDown();
				}
			});
			assertTrue(fetched.await(30, TimeUnit.SECONDS));
			System.out.println("game config: welcome_message=" + DCConfigParams.getParameterString("welcome_message", "?"));

			CacheFactory.onPause(game);
			CacheFactory.uploadAsync(false);
			boolean received = false;
			for (int i = 0; i < 300 && !received; i++) {
				for (DCSync sync : standIn.syncs) {
					received |= "hero-42".equals(sync.accountId) && sync.paymentList != null && !sync.paymentList.isEmpty();
				}
				Thread.sleep(100);
			}
			assertTrue(received);
			AccountFactory.logout();
		} finally {
			standIn.stop();
		}
	}
}
