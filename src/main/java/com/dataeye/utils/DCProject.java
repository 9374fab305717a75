/*
 * Resolves the app id and channel id the SDK reports under, and collects a snapshot of device
 * attributes into shared static fields. init takes both ids from its arguments, lets a non-empty
 * Wo or MM channel chosen by CacheFactory.channelConfig replace the channel, and falls back to the
 * DC_APPID and DC_CHANNEL manifest meta-data for anything still empty. If either id stays empty,
 * init logs an error and returns with isDeviceInit false. Otherwise it queues initDeviceDetail on
 * the DB handler thread and sets isDeviceInit true. setVersionFromUser stores a version in shared
 * preferences and refreshes appVersion.
 */
package com.dataeye.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.dataeye.data.DeviceDetail;

import java.util.List;

public class DCProject {

	public static final String METAKEY_DC_APPID = "DC_APPID";
	public static final String METAKEY_DC_CHANNEL = "DC_CHANNEL";

	public static boolean isDeviceInit = false;
	public static String appVersion = "";
	public static String appId = "";
	public static String channelId = "";
	public static DeviceDetail deviceDetail = null;

	// 需要的位置权限
	private static final String[] LOCATION_PERMISSION_LIST = {
			Manifest.permission.ACCESS_FINE_LOCATION
	};

	public static void init(final Context context, String appId, String channelId) {

		// init from parameters
		if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(channelId)) {
			// Both arguments must be non-empty. If either is empty, neither is taken, and both ids
			// fall through to the later sources.
			DCProject.appId = appId;
			DCProject.channelId = channelId;
		}

		// init from Wo or MM
		if (CacheFactory.channelConfig != 0) {

			String tmpChannelId = "";
			// A channelConfig of 2 reads the Wo channel and 1 reads the MM channel. Any other
			// non-zero value leaves tmpChannelId empty, so the current channel is kept.
			if (CacheFactory.channelConfig == 2) {
				tmpChannelId = DCChannelUtils.getChannelFromWo(context);
			} else if (CacheFactory.channelConfig == 1) {
				tmpChannelId = DCChannelUtils.getChannelFromMM(context);
			}

			if (!TextUtils.isEmpty(tmpChannelId)) {
				DCProject.channelId = tmpChannelId;
			}

		}

		// init from AndroidManifest.xml
		if (TextUtils.isEmpty(DCProject.appId)) {
			// When appId comes from the manifest, channelId is read from there as well, unless the
			// Wo or MM channel already set it.
			DCProject.initAppId(context);
			if (TextUtils.isEmpty(DCProject.channelId))
				DCProject.initChannel(context);

			// A missing manifest app id ends init here, before the device snapshot is queued.
			if (TextUtils.isEmpty(DCProject.appId)) {
				isDeviceInit = false;

				DCLogger.e("DataEye SDK init fail , Please check APPID in AndroidManifest.xml. ");
				return;
			}

			// This is only a warning; an id of another length is still used.
			if (DCProject.appId.length() != 32) {
				DCLogger.e("Warning: maybe APPID configuration error , please check it!");
			}

		}

		// This is reached when the arguments, Wo/MM and the manifest pass above gave no channel.
		// It tries the manifest again and fails init if the channel is still empty.
		if (TextUtils.isEmpty(DCProject.channelId)) {
			DCProject.initChannel(context);

			if (TextUtils.isEmpty(DCProject.channelId)) {
				isDeviceInit = false;

				DCLogger.e("DataEye SDK init fail , Please check CHANNELID in AndroidManifest.xml. ");
				return;
			}
		}

		// init DeviceDetail
		// deviceDetail is filled later on the DB handler thread.
		DBAsyncUtil.getHandler().post(new Runnable() {
			@Override
			public void run() {
				DCLogger
						.i("DCProject DBAsyncUtil.getHandler() initDeviceDetail");
				DCProject.initDeviceDetail(context);
			}
		});

		// This is set as soon as the task is posted, so deviceDetail may still be null while
		// isDeviceInit is true.
		isDeviceInit = true;

		DCLogger.i("DCProject init successful!");
	}

	public static void setVersionFromUser(String version) {
		try {
			DCLogger.self("Invoke DCProject.setVersionFromUser setVersion = "
					+ version);
			// An empty version is not stored, but appVersion is still refreshed from
			// DCUtils.getAppVersion either way.
			if (!TextUtils.isEmpty(version))
				DCSharedPreferences.setSharedPreferences(
						DCConfig.DC_SPKEY_APPVERSION, version);

			DCProject.appVersion = DCUtils.getAppVersion(CacheFactory
					.getContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void initDeviceDetail(Context context) {
		// Each call replaces any earlier object, so fields not set below keep the DeviceDetail
		// defaults.
		DCProject.deviceDetail = new DeviceDetail();

		// get phone info
		if (CacheFactory.isLimitVersion) {
			DCProject.deviceDetail.mac = "";
			DCProject.deviceDetail.imei = "";
			DCProject.deviceDetail.imei2 = "";
		} else {
			DCProject.deviceDetail.mac = DCUtils.getMacAddress(context);
			List<String> imeiList = SimInfoUtils.getImeiList(context);
			// imei takes the first entry whenever the list is non-empty. imei2 is filled only when
			// the list has exactly two entries, so a list of three leaves it empty.
			DCProject.deviceDetail.imei = imeiList != null
					&& imeiList.size() > 0 ? "" + imeiList.get(0) : "";
			DCProject.deviceDetail.imei2 = imeiList != null
					&& imeiList.size() == 2 ? "" + imeiList.get(1) : "";
		}

		DCProject.deviceDetail.deid = AccountFactory.generateDEID();
		DCProject.deviceDetail.manufacturer = DCUtils.getManufacturer();
		DCProject.deviceDetail.brand = DCUtils.getBrand();
		DCProject.deviceDetail.model = DCUtils.getModel();
		DCProject.deviceDetail.cpu = DCUtils.getCpu();

		DCProject.deviceDetail.osVersion = DCUtils.getOSVersion();
		DCProject.deviceDetail.screen = DCUtils.getResolution(context);
		DCProject.deviceDetail.language = DCUtils.getLanguage(context);
		DCProject.deviceDetail.isRoot = DCUtils.isRoot();
		DCProject.deviceDetail.androidId = DCUtils.getAndroidId(context);

		String[] location = null;
		// Coordinates are read only with fine-location permission and when the engine is not U3D;
		// otherwise lat and lon keep their defaults. location[0] is stored as lat and location[1]
		// as lon.
		if (DCUtils.checkPermission(context, LOCATION_PERMISSION_LIST)) {
			// 有权限
			// Unity 平台不获取经纬度
			if (!"U3D".equals(DCConfig.ENGINE))
				location = LocationUtils.getLowAccuracyLocationInfo(context);
			if (location != null) {
				DCProject.deviceDetail.lat = location[0];
				DCProject.deviceDetail.lon = location[1];
			}

		}
	}

	public static void initChannel(Context context) {
		String channelStr = getMetaConfig(context, METAKEY_DC_CHANNEL);
		// A null or empty manifest value becomes an empty string, never null.
		if (TextUtils.isEmpty(channelStr))
			DCProject.channelId = "";
		else
			DCProject.channelId = channelStr;
	}

	public static void initAppId(Context context) {
		// Unlike initChannel, this can store null. The TextUtils.isEmpty checks in init treat null
		// as empty, and the length check runs only after that test.
		DCProject.appId = getMetaConfig(context, METAKEY_DC_APPID);
	}

	private static String getMetaConfig(Context context, String metaKey) {
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
			Object obj = bundle.get(metaKey);
			// Values are trimmed, and a non-string meta-data value such as a number is returned as
			// its toString text. Any failure, including a missing meta-data bundle, yields null.
			return obj != null ? obj.toString().trim() : null;
		} catch (Exception e) {
			return null;
		}
	}
}
