/*
 * Keeps a running tally of how many times each registered interface key is reported, in one static
 * map shared by every caller. Callers report through addInvoke, which only increments keys that
 * initInterfaceMap registered and drops anything else. The tallies are read back two ways:
 * buildInterfaceInvokeInfo gives the full map text with counts, and buildInterfaceInvokeLog
 * reduces it to one 0/1 flag per key in registration order. clearCounter sets every count back to
 * zero and keeps the same key set and order.
 */
package com.dataeye.utils;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class DCInterfaceCounter {

	// IK = Interface Key
	public static final String IK_DCAgent_onResume = "DCAgent_onResume";
	public static final String IK_DCAgent_onPause = "DCAgent_onPause";
	public static final String IK_DCAgent_onKillProcessOrExit = "DCAgent_onKillProcessOrExit";
	public static final String IK_DCAgent_initConfig = "DCAgent_initConfig";
	public static final String IK_DCAgent_reportError = "DCAgent_reportError";
	public static final String IK_DCAgent_setDebugMode = "DCAgent_setDebugMode";
	public static final String IK_DCAgent_setReportMode = "DCAgent_setReportMode";
	public static final String IK_DCAgent_setVersion = "DCAgent_setVersion";

	public static final String IK_DCAccount_login = "DCAccount_login";
	public static final String IK_DCAccount_logout = "DCAccount_logout";
	public static final String IK_DCAccount_setAccountName = "DCAccount_setAccountName";
	public static final String IK_DCAccount_setAccountType = "DCAccount_setAccountType";
	public static final String IK_DCAccount_setAge = "DCAccount_setAge";
	public static final String IK_DCAccount_setGameServer = "DCAccount_setGameServer";
	public static final String IK_DCAccount_setGender = "DCAccount_setGender";
	public static final String IK_DCAccount_setLevel = "DCAccount_setLevel";
	public static final String IK_DCAccount_addTag = "DCAccount_tag";
	public static final String IK_DCAccount_removeTag = "DCAccount_unTag";

	public static final String IK_DCCoin_gain = "DCCoin_gain";
	public static final String IK_DCCoin_lost = "DCCoin_lost";
	public static final String IK_DCCoin_setCoinNum = "DCCoin_setCoinNum";

	public static final String IK_DCConfigParams_update = "DCConfigParams_update";

	public static final String IK_DCEvent_onEvent = "DCEvent_onEvent";
	public static final String IK_DCEvent_onEventBegin = "DCEvent_onEventBegin";
	public static final String IK_DCEvent_onEventEnd = "DCEvent_onEventEnd";
	public static final String IK_DCEvent_onEventDuration = "DCEvent_onEventDuration";
	public static final String IK_DCEvent_onEventCount = "DCEvent_onEventCount";
	public static final String IK_DCEvent_onEventBeforeLogin = "DCEvent_onEventBeforeLogin";

	/**
	 * Each of these three values ends with a space, and that space is part of the map key, so
	 * addInvoke matches only the exact constant and the info string shows the space before the
	 * '='.
	 */
	public static final String IK_DCItem_buy = "DCItem_buy ";
	public static final String IK_DCItem_get = "DCItem_get ";
	public static final String IK_DCItem_consume = "DCItem_consume ";

	public static final String IK_DCMessageReceiver_onReceive = "DCMessageReceiver_onReceive";

	public static final String IK_DCVirtualCurrency_onCharge = "DCVirtualCurrency_onCharge";
	public static final String IK_DCVirtualCurrency_onChargeSuccess = "DCVirtualCurrency_onChargeSuccess";
	public static final String IK_DCVirtualCurrency_onChargeOnlySuccess = "DCVirtualCurrency_onChargeOnlySuccess";

	public static final String IK_DCCardsGame_gain = "DCCardsGame_gain";
	public static final String IK_DCCardsGame_lost = "DCCardsGame_lost";
	public static final String IK_DCCardsGame_play = "DCCardsGame_play ";

	// 关卡
	public static final String IK_DCLevels_begin = "DCLevels_begin";
	public static final String IK_DCLevels_complete = "DCLevels_complete";
	public static final String IK_DCLevels_fail = "DCLevels_fail";

	// 任务
	public static final String IK_DCTask_begin = "DCTask_begin";
	public static final String IK_DCTask_complete = "DCTask_complete";
	public static final String IK_DCTask_fail = "DCTask_fail";

	public static final String IK_DCVirtualCurrency_paymentSuccess = "DCVirtualCurrency_paymentSuccess";

	public static final String IK_DCAgent_getUid = "DCAgent_getUid";
	public static final String IK_DCAgent_setUploadInterval = "DCAgent_setUploadInterval";
	public static final String IK_DCAgent_uploadNow = "DCAgent_uploadNow";
	public static final String IK_DCAccount_getAccountId = "DCAgent_getAccountId";

	// 关卡内=in level
	public static final String IK_DCItem_buyInLevel = "DCItem_buyInLevel ";
	public static final String IK_DCItem_getInLevel = "DCItem_getInLevel ";
	public static final String IK_DCItem_consumeInLevel = "DCItem_consumeInLevel ";

	public static final String IK_DCCoin_gainInLevel = "DCCoin_gainInLevel";
	public static final String IK_DCCoin_lostInLevel = "DCCoin_lostInLevel";

	public static final String IK_DCVirtualCurrency_paymentSuccessInLevel = "DCVirtualCurrency_paymentSuccessInLevel";
	public static final String IK_DCAgent_openAdTracking = "DCAgent_openAdTracking";

	/**
	 * Insertion order matters because buildInterfaceInvokeLog emits one flag per entry in this
	 * order. Registering a new key anywhere but the end of initInterfaceMap shifts the position of
	 * every later flag.
	 */
	private static LinkedHashMap<String, Integer> counterMap = new LinkedHashMap<String, Integer>();
	static {
		// Runs once at class load, so the key set exists before the first addInvoke. Without it,
		// containsKey would fail and every report would be ignored.
		initInterfaceMap();
	}

	/**
	 * Every key starts at 0. Calling this on a populated map overwrites each count with 0 and
	 * keeps key order, since LinkedHashMap keeps a key's first insertion position when it is put
	 * again.
	 */
	public static void initInterfaceMap() {
		counterMap.put(IK_DCAgent_onResume, 0);
		counterMap.put(IK_DCAgent_onPause, 0);
		counterMap.put(IK_DCAgent_onKillProcessOrExit, 0);
		counterMap.put(IK_DCAgent_initConfig, 0);
		counterMap.put(IK_DCAgent_reportError, 0);
		counterMap.put(IK_DCAgent_setDebugMode, 0);
		counterMap.put(IK_DCAgent_setReportMode, 0);
		counterMap.put(IK_DCAgent_setVersion, 0);

		counterMap.put(IK_DCAccount_login, 0);
		counterMap.put(IK_DCAccount_logout, 0);
		counterMap.put(IK_DCAccount_setAccountName, 0);
		counterMap.put(IK_DCAccount_setAccountType, 0);
		counterMap.put(IK_DCAccount_setAge, 0);
		counterMap.put(IK_DCAccount_setGameServer, 0);
		counterMap.put(IK_DCAccount_setGender, 0);
		counterMap.put(IK_DCAccount_setLevel, 0);
		counterMap.put(IK_DCAccount_addTag, 0);
		counterMap.put(IK_DCAccount_removeTag, 0);

		counterMap.put(IK_DCCoin_gain, 0);
		counterMap.put(IK_DCCoin_lost, 0);
		counterMap.put(IK_DCCoin_setCoinNum, 0);

		counterMap.put(IK_DCConfigParams_update, 0);

		counterMap.put(IK_DCEvent_onEvent, 0);
		counterMap.put(IK_DCEvent_onEventBegin, 0);
		counterMap.put(IK_DCEvent_onEventEnd, 0);
		counterMap.put(IK_DCEvent_onEventDuration, 0);
		counterMap.put(IK_DCEvent_onEventCount, 0);
		counterMap.put(IK_DCEvent_onEventBeforeLogin, 0);

		counterMap.put(IK_DCItem_buy, 0);
		counterMap.put(IK_DCItem_get, 0);
		counterMap.put(IK_DCItem_consume, 0);

		counterMap.put(IK_DCMessageReceiver_onReceive, 0);

		counterMap.put(IK_DCVirtualCurrency_onCharge, 0);
		counterMap.put(IK_DCVirtualCurrency_onChargeSuccess, 0);
		counterMap.put(IK_DCVirtualCurrency_onChargeOnlySuccess, 0);

		counterMap.put(IK_DCCardsGame_gain, 0);
		counterMap.put(IK_DCCardsGame_lost, 0);
		counterMap.put(IK_DCCardsGame_play, 0);

		counterMap.put(IK_DCLevels_begin, 0);
		counterMap.put(IK_DCLevels_complete, 0);
		counterMap.put(IK_DCLevels_fail, 0);

		// These three keys were already inserted above, so these puts only set them to 0 again and
		// leave their positions unchanged; the map still holds each key once.
		counterMap.put(IK_DCItem_buy, 0);
		counterMap.put(IK_DCItem_get, 0);
		counterMap.put(IK_DCItem_consume, 0);

		counterMap.put(IK_DCTask_begin, 0);
		counterMap.put(IK_DCTask_complete, 0);
		counterMap.put(IK_DCTask_fail, 0);

		counterMap.put(IK_DCVirtualCurrency_paymentSuccess, 0);
		counterMap.put(IK_DCAgent_getUid, 0);
		counterMap.put(IK_DCAgent_setUploadInterval, 0);
		counterMap.put(IK_DCAgent_uploadNow, 0);
		counterMap.put(IK_DCAccount_getAccountId, 0);

		counterMap.put(IK_DCItem_buyInLevel, 0);
		counterMap.put(IK_DCItem_getInLevel, 0);
		counterMap.put(IK_DCItem_consumeInLevel, 0);
		counterMap.put(IK_DCCoin_gainInLevel, 0);
		counterMap.put(IK_DCCoin_lostInLevel, 0);
		counterMap.put(IK_DCVirtualCurrency_paymentSuccessInLevel, 0);

		counterMap.put(IK_DCAgent_openAdTracking, 0);
	}

	public static String buildInterfaceInvokeInfo() {
		// Produces AbstractMap text such as {DCAgent_onResume=2, DCAgent_onPause=0, ...}, listing
		// every registered key with its count in insertion order.
		return counterMap != null ? counterMap.toString() : "";
	}

	/**
	 * Encodes presence rather than counts: one character per registered key, '1' if it was
	 * reported at least once since the last reset, else '0'. For example, after two onResume
	 * reports and one onPause report with nothing else, the string begins "110" and the rest are
	 * zeros, because those are the first registered keys.
	 */
	public static String buildInterfaceInvokeLog() {
		StringBuffer log = new StringBuffer();
		Iterator<Map.Entry<String, Integer>> iter = counterMap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, Integer> entry = iter.next();
			Integer val = entry.getValue();
			log.append(val > 0 ? "1" : "0");
		}
		return log.toString();
	}

	/**
	 * Null, empty or unregistered keys are ignored without error. A mistyped key, or one never
	 * added in initInterfaceMap, never creates an entry and never reaches either output string.
	 */
	public static void addInvoke(String InterfaceKey) {
		try {

			if (counterMap != null && !TextUtils.isEmpty(InterfaceKey)
					&& counterMap.containsKey(InterfaceKey)) {
				// containsKey was checked first, so get returns a non-null Integer and the
				// unboxing before the increment cannot fail here.
				counterMap.put(InterfaceKey, counterMap.get(InterfaceKey) + 1);
			}

		} catch (Exception e) {
			// The exception goes only to DCLogger.self, which writes nothing unless trace logging
			// is on, so the caller sees no sign of the failure.
			DCLogger.self(
					"Invoke DCInterfaceCounter.addInvoke error, reason\uff1a"
							+ e.getMessage(), e);
		}
	}

	public static void clearCounter() {
		try {
			if (counterMap != null) {
				counterMap.clear();
				// Clearing and then registering again gives the same keys in the same order, so
				// flag positions in buildInterfaceInvokeLog stay stable across resets.
				initInterfaceMap();
			}
		} catch (Exception e) {
			DCLogger.self(
					"Invoke DCInterfaceCounter.clearCounter error, reason\uff1a"
							+ e.getMessage(), e);
		}
	}
}
