package com.dataeye.protocol;

/**
 * Unchecked, so callers need not declare it, and visible only inside com.dataeye.protocol.
 */
class JceException extends RuntimeException {

	/**
	 * @param s is message
	 */
	public JceException(String s) {
		super(s);
	}
}
