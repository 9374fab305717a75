/*
 * Encodes device properties as a JceStruct with tags 0 to 15: identifiers, hardware, OS version,
 * screen, language, root and rebuild flags, and coordinates. Every string is written only when
 * non-null, and every tag is read as optional, so any subset of fields can be sent and still
 * decode. lat and lon start as null, unlike the other strings, so they stay out of the output
 * until assigned.
 */
package com.dataeye.data;

import com.dataeye.protocol.JceInputStream;
import com.dataeye.protocol.JceOutputStream;
import com.dataeye.protocol.JceStruct;

public final class DeviceDetail extends JceStruct implements Cloneable {
	public String mac = "";
	public String imei = "";
	public String deid = "";
	public String manufacturer = "";
	public String brand = "";
	public String model = "";
	public String cpu = "";
	public String osVersion = "";
	public String screen = "";
	public String language = "";
	/**
	 * Both flags default to true and are always written. On read they keep true when tags 10 and
	 * 11 are absent from a freshly built object.
	 */
	public boolean isRoot = true;
	public boolean isRebuild = true;
	public String imei2 = "";
	public String androidId = "";
	public String lat;
	public String lon;
	public DeviceDetail() {
	}
	public void writeTo(JceOutputStream _os) {
		if (mac != null) {
			_os.write(mac, 0);
		}
		if (imei != null) {
			_os.write(imei, 1);
		}
		if (deid != null) {
			_os.write(deid, 2);
		}
		if (manufacturer != null) {
			_os.write(manufacturer, 3);
		}
		if (brand != null) {
			_os.write(brand, 4);
		}
		if (model != null) {
			_os.write(model, 5);
		}
		if (cpu != null) {
			_os.write(cpu, 6);
		}
		if (osVersion != null) {
			_os.write(osVersion, 7);
		}
		if (screen != null) {
			_os.write(screen, 8);
		}
		if (language != null) {
			_os.write(language, 9);
		}
		_os.write(isRoot, 10);
		_os.write(isRebuild, 11);
		if (imei2 != null) {
			_os.write(imei2, 12);
		}
		if (androidId != null) {
			_os.write(androidId, 13);
		}
		if (lat != null) {
			_os.write(lat, 14);
		}
		if (lon != null) {
			_os.write(lon, 15);
		}
	}
	public void readFrom(JceInputStream _is) {
		mac = _is.readString(0, false);
		imei = _is.readString(1, false);
		deid = _is.readString(2, false);
		manufacturer = _is.readString(3, false);
		brand = _is.readString(4, false);
		model = _is.readString(5, false);
		cpu = _is.readString(6, false);
		osVersion = _is.readString(7, false);
		screen = _is.readString(8, false);
		language = _is.readString(9, false);
		isRoot = _is.read(isRoot, 10, false);
		isRebuild = _is.read(isRebuild, 11, false);
		imei2 = _is.readString(12, false);
		androidId = _is.readString(13, false);
		// Tags 14 and 15 close the sequence, so a field appended later would need a higher tag in
		// both methods.
		lat = _is.readString(14, false);
		lon = _is.readString(15, false);
	}
}
