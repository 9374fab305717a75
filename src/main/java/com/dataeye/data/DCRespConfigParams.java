/*
 * Decodes and encodes a message made of an etag string (tag 0) and a String-to-String parameter
 * map (tag 1), both required on read.
 */
package com.dataeye.data;

import com.dataeye.protocol.JceInputStream;
import com.dataeye.protocol.JceOutputStream;
import com.dataeye.protocol.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class DCRespConfigParams extends JceStruct implements Cloneable {
	public String etag = "";
	public Map<String, String> paramsMap = null;
	public DCRespConfigParams() {
	}
	public void writeTo(JceOutputStream _os) {
		_os.write(etag, 0);
		_os.write(paramsMap, 1);
	}
	/**
	 * A shared one-entry prototype map, built on the first readFrom call, that tells the reader
	 * the key and value types of tag 1; its contents are not the decoded result.
	 */
	static Map<String, String> cache_paramsMap;
	public void readFrom(JceInputStream _is) {
		etag = _is.readString(0, true);
		if (cache_paramsMap == null) {
			cache_paramsMap = new HashMap<String, String>();
			cache_paramsMap.put("", "");
		}
		paramsMap = _is.read(cache_paramsMap, 1, true);
	}
}
