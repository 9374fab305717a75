/*
 * Holds one error entry, made of a time, a title and a raw byte payload, as a JceStruct whose
 * three tags are all required on read.
 */
package com.dataeye.data;

import com.dataeye.protocol.JceInputStream;
import com.dataeye.protocol.JceOutputStream;
import com.dataeye.protocol.JceStruct;

public final class ErrorReport extends JceStruct implements Cloneable {
	public int errorTime = 0;
	public String title = "";
	public byte[] content = null;
	public ErrorReport() {
	}
	public void writeTo(JceOutputStream _os) {
		_os.write(errorTime, 0);
		_os.write(title, 1);
		_os.write(content, 2);
	}
	/**
	 * A one-byte prototype array, created on the first read and shared across instances, that
	 * marks tag 2 as a byte array for the reader.
	 */
	static byte[] cache_content;
	public void readFrom(JceInputStream _is) {
		errorTime = _is.read(errorTime, 0, true);
		title = _is.readString(1, true);
		if (cache_content == null) {
			cache_content = new byte[1];
			cache_content[0] = 0;
		}
		content = _is.read(cache_content, 2, true);
	}
}
