package com.dataeye;

import com.dataeye.data.Event;
import com.dataeye.utils.AccountFactory;
import com.dataeye.utils.CacheFactory;
import com.dataeye.utils.DCDatabaseManager;
import com.dataeye.utils.DCInterfaceCounter;
import com.dataeye.utils.DCLogger;
import com.dataeye.utils.DCUtils;

import java.util.Map;

/**
 * The game's custom events, stored for the current account until the next upload.
 */
public class DCEvent {

	public static void onEvent(String eventId, Map<String, String> labels) {
		Event event = newEvent(eventId, labels);
		if (event != null) {
			DCDatabaseManager.getInstance().insertEventAsync(AccountFactory.getCurrentAccountId(), event);
			count(DCInterfaceCounter.IK_DCEvent_onEvent);
		}
	}

	public static void onEventBeforeLogin(String eventId, Map<String, String> labels, long duration) {
		Event event = newEvent(eventId, labels);
		if (event != null) {
			event.duration = duration;
			DCDatabaseManager.getInstance().insertBeforeLoginEventAsync(AccountFactory.getCurrentAccountId(), event);
			count(DCInterfaceCounter.IK_DCEvent_onEventBeforeLogin);
		}
	}

	/**
	 * Gives null, and logs it, before the start has made DCDatabaseManager.
	 */
	private static Event newEvent(String eventId, Map<String, String> labels) {
		if (DCDatabaseManager.getInstance() == null) {
			DCLogger.e("Analytics not started, event dropped: " + eventId);
			return null;
		}
		Event event = new Event();
		event.eventId = eventId;
		event.labelMap = labels;
		event.startTime = DCUtils.getCurrentTime();
		event.endTime = event.startTime;
		return event;
	}

	private static void count(String interfaceKey) {
		if (CacheFactory.initSucess) {
			DCInterfaceCounter.addInvoke(interfaceKey);
		}
	}
}
