package com.dataeye.utils;

import com.dataeye.data.OSS;

/**
 * Records monitor results as OSS entries.
 *
 */
public class DCMonitor {

	// WIFI网络数据监测名
	public static final String DC_Deafault_Monitor_Wifi = "_dc_oss_def_wifi";

	// 移动网络数据监测名
	public static final String DC_Deafault_Monitor_Mobile = "_dc_oss_def_mobi";

	// 拦截或其它问题数据监测名
	public static final String DC_Deafault_Monitor_Intercept = "_dc_oss_def_intercept";
	
	/**
	 * Add Monitor，Callback method
	 *
	 * @param monitorName
	 *            Describe the currently listening for data
	 * @param callerDesc
	 *            Description of caller, can be empty
	 * @param isSucc
	 *            Called results
	 * @param costTime
	 *            Unit:ms
	 * @param totalBytes
	 *            Unit:b
	 * @param currHost
	 *            The current host
	 */
	public static void addMonitor(String monitorName, String callerDesc,
			boolean isSucc, long costTime, long totalBytes, String currHost) {

		// Each call records a single attempt, so exactly one of succTimes and failTimes is 1.
		OSS oss = new OSS();

		oss.monitorName = DCUtils.limit(monitorName);
		oss.callerDesc1 = callerDesc;

		if (isSucc) {
			oss.failTimes = 0;
			oss.succTimes = 1;
		} else {
			oss.failTimes = 1;
			oss.succTimes = 0;
		}

		oss.destIp = DCUtils.getDistIpAddress(currHost);
		oss.costTime = costTime;
		oss.totalBytes = totalBytes;

		// Stored asynchronously; the call returns before the entry is written.
		CacheFactory.addOss2DBAsync(oss);
	}

}
