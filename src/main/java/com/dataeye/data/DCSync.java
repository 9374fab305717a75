/*
 * Bundles a whole sync report into one JceStruct message: app and channel ids, account and device
 * fields, and lists of online, payment, OSS, event, error and app records. writeTo emits tags in
 * ascending order from 0 to 31, with 16 to 19 unused, and readFrom consumes them in that same
 * order. Nested structs and list elements are encoded by their own writeTo and readFrom, so
 * changing one of those classes also changes this message's bytes. Tags 0 to 3 and 31 are required
 * on read, and the rest are optional.
 */
package com.dataeye.data;

import com.dataeye.protocol.JceInputStream;
import com.dataeye.protocol.JceOutputStream;
import com.dataeye.protocol.JceStruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class DCSync extends JceStruct implements Cloneable {
	/**
	 * This is the default version value written in tag 0; a decoded stream overwrites it.
	 */
	public byte ver = 8;
	public String appId = "";
	public String channelId = "";
	public String uid = "";
	public String accountId = "";
	public int accountType = 0;
	public int gender = 0;
	public int age = 0;
	public String gameServer = "";
	public String resolution = "";
	public String operSystem = "";
	public String brand = "";
	/**
	 * platform defaults to 2 and is declared among the device fields, yet it is sent under the
	 * last tag, 31.
	 */
	public int platform = 2;
	public int netType = 0;
	public UserInfo userInfo = null;
	public ArrayList<Online> onlineList = null;
	public ArrayList<Payment> paymentList = null;
	public ArrayList<OSS> ossList = null;
	public String appVersion = "";
	public ArrayList<Event> eventList = null;
	public String ssid = "";
	public ArrayList<ErrorReport> errorReportList = null;
	public String userTag = "";
	public long totalOnlineTime = 0;
	public String sdkVersion = "510275000";
	public DeviceDetail deviceDetail = null;
	public ArrayList<AppDetail> appDetailList = null;
	public Map<String, String> extMap = null;
	public DCSync() {
	}
	/**
	 * The list is stored by reference, so changes the caller makes to it afterwards appear in the
	 * next writeTo.
	 */
	public void setAppDetailList(ArrayList<AppDetail> appDetailList) {
		this.appDetailList = appDetailList;
	}
	public void writeTo(JceOutputStream _os) {
		_os.write(ver, 0);
		_os.write(appId, 1);
		_os.write(channelId, 2);
		_os.write(uid, 3);
		if (accountId != null) {
			_os.write(accountId, 4);
		}
		_os.write(accountType, 5);
		_os.write(gender, 6);
		_os.write(age, 7);
		if (gameServer != null) {
			_os.write(gameServer, 8);
		}
		if (resolution != null) {
			_os.write(resolution, 9);
		}
		if (operSystem != null) {
			_os.write(operSystem, 10);
		}
		if (brand != null) {
			_os.write(brand, 11);
		}
		_os.write(netType, 12);
		// Null nested objects and lists are omitted entirely, which readFrom accepts because tags
		// 13 to 30 are read as optional.
		if (userInfo != null) {
			_os.write(userInfo, 13);
		}
		if (onlineList != null) {
			_os.write(onlineList, 14);
		}
		if (paymentList != null) {
			_os.write(paymentList, 15);
		}
		if (ossList != null) {
			// Tag numbering jumps from 15 to 20 here. A field inserted between them must keep the
			// ascending order that both methods rely on.
			_os.write(ossList, 20);
		}
		if (appVersion != null) {
			_os.write(appVersion, 21);
		}
		if (eventList != null) {
			_os.write(eventList, 22);
		}
		if (ssid != null) {
			_os.write(ssid, 23);
		}
		if (errorReportList != null) {
			_os.write(errorReportList, 24);
		}
		if (userTag != null) {
			_os.write(userTag, 25);
		}
		_os.write(totalOnlineTime, 26);
		if (sdkVersion != null) {
			_os.write(sdkVersion, 27);
		}
		if (deviceDetail != null) {
			_os.write(deviceDetail, 28);
		}
		if (appDetailList != null) {
			_os.write(appDetailList, 29);
		}
		if (extMap != null) {
			_os.write(extMap, 30);
		}
		// This is written after extMap because tag 31 must follow tag 30 in the ascending
		// sequence.
		_os.write(platform, 31);
	}
	static Map<String, String> cache_extMap;
	public void readFrom(JceInputStream _is) {
		ver = _is.read(ver, 0, true);
		appId = _is.readString(1, true);
		channelId = _is.readString(2, true);
		uid = _is.readString(3, true);
		accountId = _is.readString(4, false);
		accountType = _is.read(accountType, 5, false);
		gender = _is.read(gender, 6, false);
		age = _is.read(age, 7, false);
		gameServer = _is.readString(8, false);
		resolution = _is.readString(9, false);
		operSystem = _is.readString(10, false);
		brand = _is.readString(11, false);
		netType = _is.read(netType, 12, false);
		// A fresh UserInfo is passed so the reader knows which struct type to build for tag 13.
		userInfo = (UserInfo) _is.read(new UserInfo(), 13, false);
		// Each list is read through a one-element prototype list whose single entry tells the
		// reader the element class; a new prototype is built on every call.
		ArrayList<Online> __var_onlineList = new ArrayList<Online>();
		__var_onlineList.add(new Online());
		onlineList = (ArrayList<Online>) _is.read(__var_onlineList, 14, false);
		ArrayList<Payment> __var_paymentList = new ArrayList<Payment>();
		__var_paymentList.add(new Payment());
		paymentList = (ArrayList<Payment>) _is.read(__var_paymentList, 15, false);
		ArrayList<OSS> __var_ossList = new ArrayList<OSS>();
		__var_ossList.add(new OSS());
		ossList = (ArrayList<OSS>) _is.read(__var_ossList, 20, false);
		appVersion = _is.readString(21, false);
		ArrayList<Event> __var_eventList = new ArrayList<Event>();
		__var_eventList.add(new Event());
		eventList = (ArrayList<Event>) _is.read(__var_eventList, 22, false);
		ssid = _is.readString(23, false);
		ArrayList<ErrorReport> __var_errorReportList = new ArrayList<ErrorReport>();
		__var_errorReportList.add(new ErrorReport());
		errorReportList = (ArrayList<ErrorReport>) _is.read(__var_errorReportList, 24, false);
		userTag = _is.readString(25, false);
		totalOnlineTime = _is.read(totalOnlineTime, 26, false);
		sdkVersion = _is.readString(27, false);
		deviceDetail = (DeviceDetail) _is.read(new DeviceDetail(), 28, false);
		ArrayList<AppDetail> __var_appDetailList = new ArrayList<AppDetail>();
		__var_appDetailList.add(new AppDetail());
		appDetailList = (ArrayList<AppDetail>) _is.read(__var_appDetailList, 29, false);
		// Unlike the list prototypes, the map prototype is static, built once and then reused by
		// every DCSync instance.
		if (cache_extMap == null) {
			cache_extMap = new HashMap<String, String>();
			cache_extMap.put("", "");
		}
		extMap = _is.read(cache_extMap, 30, false);
		// platform is read last and marked required, so tag 31 must be present for the message to
		// decode.
		platform = _is.read(platform, 31, true);
	}
}
