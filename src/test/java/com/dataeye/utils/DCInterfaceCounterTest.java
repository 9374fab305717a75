/*
 * Checks the invoke log string: all zeros after clearCounter, unchanged by an unknown interface
 * name, a 1 in the first place after onResume with the length kept, and back to 0 after clearing.
 */
package com.dataeye.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Needs Robolectric but no Activity or server, so it does not extend GameTestCase.
 */
@RunWith(RobolectricTestRunner.class)
public class DCInterfaceCounterTest {

    @Test
    public void anInvokeIsMarkedUntilTheCounterIsCleared() {
        DCInterfaceCounter.clearCounter();
        String zeros = DCInterfaceCounter.buildInterfaceInvokeLog();
        assertTrue(zeros.matches("0+"));
        DCInterfaceCounter.addInvoke("DCAgent_noSuchInterface");
        assertEquals(zeros, DCInterfaceCounter.buildInterfaceInvokeLog());
        DCInterfaceCounter.addInvoke(DCInterfaceCounter.IK_DCAgent_onResume);
        assertEquals('1', DCInterfaceCounter.buildInterfaceInvokeLog().charAt(0));
        assertEquals(zeros.length(), DCInterfaceCounter.buildInterfaceInvokeLog().length());
        DCInterfaceCounter.clearCounter();
        assertEquals('0', DCInterfaceCounter.buildInterfaceInvokeLog().charAt(0));
    }
}
