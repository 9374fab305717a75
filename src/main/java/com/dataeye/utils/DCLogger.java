/*
 * Routes SDK log messages to Logcat and, when trace logging is switched on, also appends them with
 * a timestamp to a file on external storage. Trace logging starts only when traceLogging() is
 * called and finds a marker file in the external storage root, and that same file then receives
 * the log lines. The i and e methods write to Logcat only when the public debug or error flags are
 * set, while self writes only under trace logging. log does not write text; it sends a debug
 * record as an SDK event.
 */
package com.dataeye.utils;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.dataeye.DCEvent;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DCLogger {

	// ---printLog control---
	private static final String DETAG = "DESelf_Tag";

	// trace logging is enabled when this file exists on the SD card
	private static final String BEHIND_DOOR_TAG = "AbcDEfghijklmnopqrsTuvwxYz"
			+ ".tag";
	private static final String TAG = "DCLOG";

	/**
	 * These flags gate Logcat output for i and e. They start false, and traceLogging() can raise
	 * them to true but never lowers them.
	 */
	public static boolean debug = false;
	public static boolean error = false;

	/**
	 * Only traceLogging() sets this. Until it is called, self prints nothing and no file is
	 * written.
	 */
	private static boolean traceLogging = false;

	public static boolean isOpenDebugLog = DCConfig.Default_OpenDebugLog;

	public static void self(String msg) {
		// pInfo is always empty, so the logged text is the message followed by a single space.
		String pInfo = "";
		if (traceLogging) {
			Log.e(DETAG, msg + " " + pInfo);

		}

		if (traceLogging) {
			appendLog2File(DETAG, msg + " " + pInfo);
		}
	}

	public static void self(String msg, Throwable t) {
		String pInfo = "";
		if (traceLogging) {
			Log.e(DETAG, msg + "\n" + pInfo, t);
		}

		if (traceLogging) {
			appendLog2File(DETAG, msg + "\n" + pInfo, t);
		}
	}

	public static void i(String tag, String msg) {
		if (debug)
			Log.i(tag, msg);

		if (traceLogging) {
			appendLog2File(tag, msg);
		}
	}

	public static void i(String msg) {
		i(DCLogger.TAG, msg);
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (error)
			Log.e(tag, msg, tr);

		if (traceLogging) {
			appendLog2File(tag, msg, tr);
		}
	}

	public static void e(String msg, Throwable tr) {
		e(DCLogger.TAG, msg, tr);
	}

	public static void e(String msg) {
		e(DCLogger.TAG, msg, null);
	}

	/**
	 * debug log
	 */
	public static void log(String clz, String methodName, String failReason,
	                       Object... args) {

		// The record is sent through DCEvent.onEvent under DCConfig.Event_Debug with the keys clz,
		// method, failReason and args, so it travels with ordinary event data.
		if (isOpenDebugLog) {

			Map<String, String> map = new HashMap<String, String>();

			map.put("clz", clz);
			map.put("method", methodName);
			map.put("failReason", failReason);
			map.put("args", join(",", args));

			DCEvent.onEvent(DCConfig.Event_Debug, map);
		}
	}

	// join params
	private static String join(String separator, Object... args) {
		if (null == args || args.length == 0)
			return "";
		StringBuilder sb = new StringBuilder();
		// The first argument is appended even when null, giving the text "null", while later null
		// arguments are skipped along with their separator. For example, join(",", null, 2, null,
		// 3) yields "null,2,3".
		sb.append(args[0]);
		for (int i = 1; i < args.length; i++) {
			if (null != args[i])
				sb.append(separator).append(args[i].toString());
		}
		return sb.toString();
	}

	/**
	 * control trace logging
	 */
	public static void traceLogging() {
		String sdRootPath = getSDPath();
		if (TextUtils.isEmpty(sdRootPath)) {
			traceLogging = false;
			return;
		}

		// The marker is looked for directly under the storage root. When storage is not mounted,
		// the method has already returned with trace logging off.
		String file = getSDPath() + File.separator + BEHIND_DOOR_TAG;

		if (new File(file).exists()) {
			traceLogging = true;
			// Finding the marker also forces Logcat output on for i and e. Removing the marker
			// later clears traceLogging but leaves debug and error true.
			debug = debug || traceLogging;
			error = error || traceLogging;
		} else {
			traceLogging = false;
		}

	}

	private static String getSDPath() {
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
		}
		// An empty string means external storage is not mounted, and callers treat it as having no
		// place to log.
		return sdDir != null ? sdDir.toString() : "";

	}

	private static void appendLog2File(String tag, String msg) {
		appendLog2File(tag, msg, null);
	}

	private static void appendLog2File(String tag, String msg, Throwable tr) {

		String sdRootPath = getSDPath();

		if (TextUtils.isEmpty(sdRootPath)) {
			return;
		}

		// A new formatter is built on each call. Each entry is timestamp, tag and message
		// separated by four spaces, followed by the stack trace text when a Throwable is given.
		SimpleDateFormat dateFm = new SimpleDateFormat(
				"yyyy-MM-dd-HH-mm:ss:SSS", Locale.CHINA);
		String dateTime = dateFm.format(new Date());
		StringBuffer logInfo = new StringBuffer();

		logInfo.append(dateTime).append("    ").append(tag).append("    ")
				.append(msg).append("\n");

		if (tr != null) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			tr.printStackTrace(pw);
			StringBuffer st = sw.getBuffer();
			logInfo.append("StackTrace:").append(st).append("\n");
		}

		FileWriter fw = null;
		try {
			// Lines are appended to the marker file itself, opened in append mode so earlier lines
			// are kept; errors while writing or closing are discarded.
			String filePath = sdRootPath + File.separator + BEHIND_DOOR_TAG;
			fw = new FileWriter(filePath, true);
			fw.write(logInfo.toString());
		} catch (Exception e) {
		} finally {
			try {
				fw.close();
			} catch (Exception e) {
			}
		}

	}

	/**
	 * Built from the calling thread's id and name.
	 */
	public static String getProcessInfo() {
		Thread current = Thread.currentThread();
		long pid = current.getId();
		String pName = current.getName();
		return "pid:" + pid + "; pName:" + pName;
	}
}
