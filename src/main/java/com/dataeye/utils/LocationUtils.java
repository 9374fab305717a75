package com.dataeye.utils;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Coarse location lookup that only reads cached fixes and never waits for a new one.
 */
public class LocationUtils {
	private static LocationManager mLocationManager;
	/**
	 * Only logs and unregisters itself at the first fix; fixes it causes reach callers solely
	 * through a later getLastKnownLocation.
	 */
	private static LocationListener mLocationListener  = new LocationListener() {

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}

		@Override
		public void onProviderEnabled(String provider) {

		}

		@Override
		public void onProviderDisabled(String provider) {

		}

		@Override
		public void onLocationChanged(Location location) {
			DCLogger.self("LocationManager onLocationChanged");
			DCLogger.self("LocationManager onLocationChanged Latitude" + location.getLatitude()); //纬度
			DCLogger.self("LocationManager onLocationChanged location" + location.getLongitude()); //经度
			mLocationManager.removeUpdates(this);
		}
	};

	/**
	 * Returns null when the context or LocationManager is missing, otherwise {latitude,
	 * longitude}. Both entries stay "" when no enabled provider or no cached fix exists.
	 */
	public static String[] getLowAccuracyLocationInfo(Context application){
		DCLogger.self("LocationManager mLocationManager.getLowAccuracyLocationInfo");
		String[] rstInfo = null;
		if(application!=null) {
			mLocationManager = (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);
			if (mLocationManager != null) {
				rstInfo =  new String[]{"",""};
				//低精度
				Criteria criteria = new Criteria();
				criteria.setAccuracy(Criteria.ACCURACY_COARSE);
				criteria.setAltitudeRequired(false);
				criteria.setBearingRequired(false);
				criteria.setCostAllowed(false);
				criteria.setPowerRequirement(Criteria.POWER_MEDIUM);
				criteria.setSpeedRequired(false);
				// true restricts the choice to enabled providers; null means none matches the
				// criteria.
				String currentProvider = mLocationManager.getBestProvider(criteria, true);
				if (currentProvider != null) {
					Location currentLocation = mLocationManager.getLastKnownLocation(currentProvider);
					if (currentLocation == null) {
						// Registers with no minimum time or distance so a later call may find a
						// cached fix. The listener removes itself once that fix arrives.
						mLocationManager.requestLocationUpdates(currentProvider, 0, 0, mLocationListener);
					}

					// 再次读取最近已知的位置
					currentLocation = mLocationManager.getLastKnownLocation(currentProvider);
					if (currentLocation != null) {
						rstInfo[0] = ""+currentLocation.getLatitude();
						rstInfo[1] = ""+currentLocation.getLongitude();
					}
				}
			}
		}
		return rstInfo;
	}

}
