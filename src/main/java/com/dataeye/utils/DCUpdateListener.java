/*
 * Declares a single no-argument callback that implementers supply for callers to invoke.
 */
package com.dataeye.utils;

public interface DCUpdateListener {
	public void callback();
}
