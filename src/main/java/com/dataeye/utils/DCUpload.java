/*
 * One-shot thread that waits one second, then, if the app is backgrounded or the screen is locked,
 * pauses NotifyLoop and starts an asynchronous upload when CacheFactory's last-update duration is
 * above BACKGROUND_DURATION.
 */
package com.dataeye.utils;

import android.content.Context;

public class DCUpload extends Thread {

    private static final int BACKGROUND_DURATION = 2;
    private Context context;

    public DCUpload(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        try {
            sleep(1000);
            if (context != null && (DCUtils.isOnBackground(context) || DCUtils.isLockScreen(context))) {
                // 通知NotifyLoop暂停循环
                NotifyLoop.pause();

                if (CacheFactory.getLastUpdateDuration() > BACKGROUND_DURATION) {
                    // 立即上报
                    CacheFactory.uploadAsync(false);
                }
            }
        } catch (Exception e) {
            // Any failure, including an interrupted sleep, is only logged, so the thread ends
            // quietly.
            DCLogger.self("Invoke DCUpload error ,reason:" + e.getMessage(), e);
        }
    }
}
