package com.dataeye.utils;

/**
 * Runs delayed uploads at fixed offsets after start, until cancelled.
 */
public class DCLoginTask extends Thread {

	// 间隔:1s,5s,11s,31s
	private static int[] uploadSpans = { 1000, 5000, 11000, 31000 };
	private volatile boolean isRunning;

	public DCLoginTask() {
		isRunning = false;
	}

	protected Object doInBackground() {

		for (int i = 0; i < uploadSpans.length; i++) {
			if (!isRunning)
				break;

			try {
				int sleepSpan = uploadSpans[i];
				if (i >= 1)
					sleepSpan = uploadSpans[i] - uploadSpans[i - 1];

				Thread.sleep(sleepSpan);

			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			// Checked again after sleeping so that a cancel during the wait skips that upload.
			if (!isRunning)
				break;

			if (CacheFactory.initSucess) {
				CacheFactory.uploadAsync(false);
			} else {// 未初始化成功
				CacheFactory.uploadHistoryDataAsync();
			}

		}

		return null;
	}

	@Override
	public void run() {
		super.run();
		doInBackground();
	}

	public void execute() {
		// Set before the thread starts, so a cancel right after execute is not undone.
		isRunning = true;
		start();
	}

	public void cancel() {
		isRunning = false;
	}
}
