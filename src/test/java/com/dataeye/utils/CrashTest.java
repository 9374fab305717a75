/*
 * Hands an exception straight to a new ErrorHandler and expects it both passed on to the default
 * handler and stored as an error report that reaches the server.
 */
package com.dataeye.utils;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dataeye.data.DCSync;
import com.dataeye.data.ErrorReport;

import org.junit.Test;

public class CrashTest extends GameTestCase {

    @Test
    public void aCrashIsStoredAndHandedToTheHandlerBefore() throws Exception {
        startLibrary();
        Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
        final Throwable[] handedOn = new Throwable[1];
        // The capturing handler keeps the Throwable from ending the run; the finally puts the
        // original back even if the call throws.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                handedOn[0] = throwable;
            }
        });
        IllegalStateException crash = new IllegalStateException("engine overheated");
        try {
            new ErrorHandler(game.getApplication()).uncaughtException(Thread.currentThread(), crash);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(installed);
        }
        assertSame(crash, handedOn[0]);
        drain();
        boolean stored = false;
        for (DCSync sync : standIn.syncs) {
            if (sync.errorReportList != null) {
                for (ErrorReport report : sync.errorReportList) {
                    // The title is expected in Throwable.toString form, class name then a colon
                    // and the message.
                    stored |= "java.lang.IllegalStateException: engine overheated".equals(report.title);
                }
            }
        }
        assertTrue(stored);
    }
}
