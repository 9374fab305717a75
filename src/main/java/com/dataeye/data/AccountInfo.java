/*
 * Serializes one account record to and from the tagged binary format of JceStruct. writeTo emits
 * each field under a fixed numeric tag, and readFrom reads the same tags back in ascending order.
 * Only tags 0 to 4 are required on read; tags 5 to 12 may be missing from the input.
 */
package com.dataeye.data;

import com.dataeye.protocol.JceInputStream;
import com.dataeye.protocol.JceOutputStream;
import com.dataeye.protocol.JceStruct;

public final class AccountInfo extends JceStruct implements Cloneable {
	public String accountId = "";
	public String accountName = "";
	/**
	 * login is declared third but carries tag 12, so both methods handle it last to keep the tags
	 * in ascending order.
	 */
	public boolean login = true;
	public int accountType = 0;
	public int gender = 0;
	public int age = 0;
	public int level = 0;
	public String gameServer = "";
	public int regTime = 0;
	public int payTime = 0;
	public String tag = "";
	public long totalOnline = 0;
	public long lastOnline = 0;
	public AccountInfo() {
	}
	public void writeTo(JceOutputStream _os) {
		_os.write(accountId, 0);
		_os.write(accountName, 1);
		_os.write(accountType, 2);
		_os.write(gender, 3);
		_os.write(age, 4);
		_os.write(level, 5);
		// A null gameServer or tag is left out of the output, and readFrom reads tags 6 and 9 as
		// optional, so such a record still decodes.
		if (gameServer != null) {
			_os.write(gameServer, 6);
		}
		_os.write(regTime, 7);
		_os.write(payTime, 8);
		if (tag != null) {
			_os.write(tag, 9);
		}
		_os.write(totalOnline, 10);
		_os.write(lastOnline, 11);
		_os.write(login, 12);
	}
	public void readFrom(JceInputStream _is) {
		accountId = _is.readString(0, true);
		accountName = _is.readString(1, true);
		accountType = _is.read(accountType, 2, true);
		gender = _is.read(gender, 3, true);
		age = _is.read(age, 4, true);
		// For optional numeric tags, the current field value is passed as the fallback. For
		// example, a stream without tag 5 leaves level at 0 on a freshly built object.
		level = _is.read(level, 5, false);
		gameServer = _is.readString(6, false);
		regTime = _is.read(regTime, 7, false);
		payTime = _is.read(payTime, 8, false);
		tag = _is.readString(9, false);
		totalOnline = _is.read(totalOnline, 10, false);
		lastOnline = _is.read(lastOnline, 11, false);
		login = _is.read(login, 12, false);
	}
}
