/*
 * Carries one installed application's package, name, version and usage figures through the
 * JceStruct tagged encoding, using tags 0 to 7 in the same order for writeTo and readFrom. Only
 * packageName (tag 0) is required on read, and every other tag may be absent.
 */
package com.dataeye.data;

import com.dataeye.protocol.JceInputStream;
import com.dataeye.protocol.JceOutputStream;
import com.dataeye.protocol.JceStruct;

public final class AppDetail extends JceStruct implements Cloneable {
	public String packageName = "";
	public String appName = "";
	public String appVer = "";
	public int installTime = 0;
	public int lastAccessTime = 0;
	public int setUpTimes = 0;
	public int uptime = 0;
	public String ext = "";
	public AppDetail() {
	}
	public void writeTo(JceOutputStream _os) {
		_os.write(packageName, 0);
		// Null strings other than packageName are skipped on output, which matches their optional
		// reads below.
		if (appName != null) {
			_os.write(appName, 1);
		}
		if (appVer != null) {
			_os.write(appVer, 2);
		}
		_os.write(installTime, 3);
		_os.write(lastAccessTime, 4);
		_os.write(setUpTimes, 5);
		_os.write(uptime, 6);
		if (ext != null) {
			_os.write(ext, 7);
		}
	}
	public void readFrom(JceInputStream _is) {
		packageName = _is.readString(0, true);
		appName = _is.readString(1, false);
		appVer = _is.readString(2, false);
		// An absent numeric tag leaves the existing value in place, because the field itself is
		// passed as the fallback.
		installTime = _is.read(installTime, 3, false);
		lastAccessTime = _is.read(lastAccessTime, 4, false);
		setUpTimes = _is.read(setUpTimes, 5, false);
		uptime = _is.read(uptime, 6, false);
		ext = _is.readString(7, false);
	}
}
