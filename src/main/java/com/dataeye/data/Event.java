/*
 * Represents one tracked event with its id, durations, label map and start, end and interrupt
 * times, serialized under JceStruct tags 0 to 6. Only eventId is required on read. A null labelMap
 * is left out when writing and tolerated when reading.
 */
package com.dataeye.data;

import com.dataeye.protocol.JceInputStream;
import com.dataeye.protocol.JceOutputStream;
import com.dataeye.protocol.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class Event extends JceStruct implements Cloneable {
	public String eventId = "";
	public long duration = 0;
	public Map<String, String> labelMap = null;
	public long onlineDuration = 0;
	public int startTime = 0;
	public int endTime = 0;
	public int interruptTime = 0;
	public Event() {
	}
	public void writeTo(JceOutputStream _os) {
		_os.write(eventId, 0);
		_os.write(duration, 1);
		if (labelMap != null) {
			_os.write(labelMap, 2);
		}
		_os.write(onlineDuration, 3);
		_os.write(startTime, 4);
		_os.write(endTime, 5);
		_os.write(interruptTime, 6);
	}
	/**
	 * A static one-entry prototype, created lazily on the first readFrom, that gives the reader
	 * the String-to-String types for tag 2.
	 */
	static Map<String, String> cache_labelMap;
	public void readFrom(JceInputStream _is) {
		eventId = _is.readString(0, true);
		duration = _is.read(duration, 1, false);
		if (cache_labelMap == null) {
			cache_labelMap = new HashMap<String, String>();
			cache_labelMap.put("", "");
		}
		labelMap = _is.read(cache_labelMap, 2, false);
		// Optional numeric tags fall back to the current field values, for example 0 for startTime
		// on a new Event.
		onlineDuration = _is.read(onlineDuration, 3, false);
		startTime = _is.read(startTime, 4, false);
		endTime = _is.read(endTime, 5, false);
		interruptTime = _is.read(interruptTime, 6, false);
	}
}
