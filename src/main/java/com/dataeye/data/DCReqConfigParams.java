/*
 * Request body encoded as a JceStruct with tags 0 to 6, written and read in the same order. Only
 * appId is required on read. The etag travels in tag 6 alongside the app, channel, user and
 * account identifiers, and every null string is omitted on write.
 */
package com.dataeye.data;

import com.dataeye.protocol.JceInputStream;
import com.dataeye.protocol.JceOutputStream;
import com.dataeye.protocol.JceStruct;

public final class DCReqConfigParams extends JceStruct implements Cloneable {
	public String appId = "";
	public String channelId = "";
	public String uid = "";
	public byte platformType = 0;
	public String appVersion = "";
	public String accountId = "";
	public String etag = "";
	public DCReqConfigParams() {
	}
	public void writeTo(JceOutputStream _os) {
		_os.write(appId, 0);
		if (channelId != null) {
			_os.write(channelId, 1);
		}
		if (uid != null) {
			_os.write(uid, 2);
		}
		// platformType goes on the wire as a single byte, and readFrom keeps its current value if
		// tag 3 is absent.
		_os.write(platformType, 3);
		if (appVersion != null) {
			_os.write(appVersion, 4);
		}
		if (accountId != null) {
			_os.write(accountId, 5);
		}
		if (etag != null) {
			_os.write(etag, 6);
		}
	}
	public void readFrom(JceInputStream _is) {
		appId = _is.readString(0, true);
		channelId = _is.readString(1, false);
		uid = _is.readString(2, false);
		platformType = _is.read(platformType, 3, false);
		appVersion = _is.readString(4, false);
		accountId = _is.readString(5, false);
		etag = _is.readString(6, false);
	}
}
