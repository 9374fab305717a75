/*
 * Runs a periodic upload loop on one lazily started background HandlerThread. resume marks the
 * loop running, resets the first-upload flag and posts the runnable at once. Each run may trigger
 * uploads and then reposts itself: every 6 s until the history upload has happened, then at the
 * configured interval. pause removes queued runs and clears the flag, which also stops a run
 * already executing from reposting. All of this state is static and shared by every caller.
 */
package com.dataeye.utils;

import android.os.Handler;
import android.os.HandlerThread;

public class NotifyLoop {
	private static final String HANDLERTHREAD_NAME = "NotifyLoop";
	
	private static HandlerThread gInstance = null;
	private static Handler handler = null;
	
	/**
	 * Creates the thread once and starts it if not yet alive; any exception during this is
	 * swallowed and null is returned.
	 */
	public static HandlerThread getHandlerThread() {
		HandlerThread handlerThread = null;
		try {
			if (gInstance == null) {
				gInstance = new HandlerThread(HANDLERTHREAD_NAME);
			}
			if (gInstance != null) {
				if (!gInstance.isAlive()) {
					gInstance.start();
				}
				handlerThread = gInstance;
			}
		} catch (Exception e) {
		}
		return handlerThread;
	}
	
	private static Handler getHandler() {
		if (handler == null) {
			// Built once on the thread's looper; getLooper waits until the started thread has
			// prepared it.
			handler = new Handler(getHandlerThread().getLooper());
		}
		return handler;
	}

	public static int FIRST_NOTIFY_LOOP_SPAN = 6* 1000;
	public static int NOTIFY_LOOP_SPAN = DCConfig.Default_UploadPeriod;
	public static boolean isFirstUpload = true;
	static final Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// A run that pause() could no longer remove ends the chain here.
			if (!isRunning) {
				return;
			}
			// The history upload needs a context and a last-update duration of at least 10, and
			// clears isFirstUpload so later runs switch to the longer interval.
			if (isFirstUpload && CacheFactory.getContext()!=null
					&& CacheFactory.getLastUpdateDuration() >= 10) {
				CacheFactory.uploadHistoryDataAsync();
				isFirstUpload = false;
			}
			if (CacheFactory.getLastUpdateDuration() >= 120) {
				CacheFactory.uploadAsync(false);
			}

			// 打开APP第一次上传的时间为6秒
			if (isFirstUpload) {
				getHandler().postDelayed(runnable, FIRST_NOTIFY_LOOP_SPAN);
			} else {
				// Any uploadIntervalTime other than the default is used directly; at the default the
				// NOTIFY_LOOP_SPAN field is used, which may have been reassigned.
				if (CacheFactory.uploadIntervalTime != DCConfig.Default_UploadPeriod) {
					getHandler().postDelayed(runnable, CacheFactory.uploadIntervalTime);
				} else {
					getHandler().postDelayed(runnable, NOTIFY_LOOP_SPAN);
				}
			}
		}
	};
	
	/**
	 * Volatile because callers write it while the loop thread reads it.
	 */
	static volatile boolean isRunning = false;
	public static void resume()
	{
		if (!isRunning)
		{
			
			// Removing first means a queued run left from earlier cannot start a second chain
			// beside the new one.
			getHandler().removeCallbacks(runnable);
		    isRunning = true;
		    isFirstUpload = true;
			getHandler().post(runnable);
		}
	}
	
	public static void pause()
	{
		if (isRunning)
		{
			
			getHandler().removeCallbacks(runnable);
			isRunning = false;
		}
	}
}
