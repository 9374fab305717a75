/*
 * Carries one statistics record as eight public fields: writeTo emits them under tags 0 to 7 in
 * declaration order, and readFrom fills them back from the same tags. Both methods must change
 * together when a field is added or renumbered.
 */
package com.dataeye.data;

import com.dataeye.protocol.JceInputStream;
import com.dataeye.protocol.JceOutputStream;
import com.dataeye.protocol.JceStruct;

import java.util.HashMap;
import java.util.Map;

/** 
* @ClassName: OSS 
* @Description: OSS统计对象 
* 
*/
public final class OSS extends JceStruct implements Cloneable {

	public String monitorName = "";
	public String callerDesc1 = "";
	public long costTime = 0;
	public int succTimes = 0;
	public int failTimes = 0;
	public String destIp = "";
	public long totalBytes = 0;
	public Map<String, String> paramsMap = null;

	public OSS() {
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(this.monitorName, 0);
		_os.write(this.callerDesc1, 1);
		_os.write(this.costTime, 2);
		_os.write(this.succTimes, 3);
		_os.write(this.failTimes, 4);
		_os.write(this.destIp, 5);
		_os.write(this.totalBytes, 6);
		_os.write(this.paramsMap, 7);
	}

	@Override
	public void readFrom(JceInputStream _is) {
		this.monitorName = _is.readString(0, true);
		this.callerDesc1 = _is.readString(1, true);
		this.costTime = _is.read(this.costTime, 2, true);
		this.succTimes = _is.read(this.succTimes, 3, true);
		this.failTimes = _is.read(this.failTimes, 4, true);
		this.destIp = _is.read(this.destIp, 5, true);
		this.totalBytes = _is.read(this.totalBytes, 6, true);
		// The template map is built lazily, once, and shared by every instance. It holds a single
		// empty-string entry and is handed to read for tag 7. The map that read returns, not the
		// template, is what lands in paramsMap.
		if (cacheParamsMap == null) {
			cacheParamsMap = new HashMap<String, String>();
			cacheParamsMap.put("", "");
		}
		this.paramsMap = _is.read(cacheParamsMap, 7,
				true);
	}

	static Map<String, String> cacheParamsMap;

}
