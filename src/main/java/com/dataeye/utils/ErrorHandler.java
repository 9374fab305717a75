/*
 * Installs a process-wide uncaught-exception handler that turns a crash into an error report,
 * queues it for storage and upload, then hands the crash on to the default handler that was
 * installed before it. init creates the single instance at most once, and only from an Activity
 * context, using that Activity's Application. getErrorReport and getUserDefinedError both render
 * the full stack trace as text and take its first line as a title. The first compresses the trace
 * into bytes; the second URL-encodes it into a string map.
 */
package com.dataeye.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.dataeye.data.ErrorReport;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

public class ErrorHandler implements Thread.UncaughtExceptionHandler{
	// Default exception handler
	private final Thread.UncaughtExceptionHandler mDfltExceptionHandler;
	private static ErrorHandler errorHandler;

	/**
	 * Does nothing for a non-Activity context or once an instance exists, so repeated calls never
	 * chain this handler to itself.
	 */
	public static void init(Context context){
		if(null == errorHandler && context instanceof Activity){
			Activity activity = (Activity)context;
			errorHandler = new ErrorHandler(activity.getApplication());
		}
	}

	private Thread brokenThread;
	private Throwable unhandledThrowable;

	public ErrorHandler(final Application context){
		mDfltExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
		// Reading the old default before setting this one is required; in the other order the
		// captured handler would be this instance, and passing the crash on would recurse.
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		brokenThread = thread;
		unhandledThrowable = throwable;

		try {
				ErrorReport errorReport = getErrorReport(throwable);
				CacheFactory.addErrorReport2DBAsync(errorReport);
				CacheFactory.uploadAsync(false);
				// The 3000 ms pause gives the asynchronous save and upload time to run before
				// control passes to the previous handler.
				Thread.sleep(3000);
		} catch (Throwable e) {
			DCLogger.self("Invoke UnCaughtException error，reason:" + e.getMessage(), e);
		}

		if (mDfltExceptionHandler != null) {
			mDfltExceptionHandler.uncaughtException(brokenThread, unhandledThrowable);
		}
	}

	public static ErrorReport getErrorReport(Throwable throwable) {
		ErrorReport errorReport = new ErrorReport();
		errorReport.errorTime = DCUtils.getCurrentTime();
		StringWriter stringWriter = new StringWriter();
		PrintWriter printWriter = new PrintWriter(stringWriter);
		throwable.printStackTrace(printWriter);
		StringBuffer buffer = stringWriter.getBuffer();
		// The title is the trace's first line, such as the exception class and message. No newline
		// (-1) or one at position 0 falls back to getMessage, which can be null.
		int index = buffer.toString().indexOf("\n");
		if (index > 0) {
			errorReport.title = buffer.toString().substring(0, index);
		} else {
			errorReport.title = throwable.getMessage();
		}
		try {
			errorReport.content = DCUtils.compress(buffer.toString());
		} catch (IOException e) {
			// A compression failure keeps the report with empty content rather than dropping it.
			errorReport.content = new byte[0];
		}
		return errorReport;
	}

	public static Map<String,String> getUserDefinedError(String title,Throwable throwable) {
		Map<String,String> errorReport = new HashMap<String, String>();
		errorReport.put("errorTime",""+DCUtils.getCurrentTime());
		StringWriter stringWriter = new StringWriter();
		PrintWriter printWriter = new PrintWriter(stringWriter);
		throwable.printStackTrace(printWriter);
		StringBuffer buffer = stringWriter.getBuffer();
		// A non-empty caller title is stored as given, while derived titles and the content are
		// URL-encoded.
		if(!TextUtils.isEmpty(title)){
			errorReport.put("title",title);
		}else {
			int index = buffer.toString().indexOf("\n");
			if (index > 0) {
				errorReport.put("title",DCUtils.getStringByUrlEncoder(buffer.substring(0, index)));

			} else {
				errorReport.put("title",DCUtils.getStringByUrlEncoder(throwable.getMessage()));
			}
		}
		errorReport.put("content",DCUtils.getStringByUrlEncoder(buffer.toString()));
		return errorReport;
	}
}
