package com.dataeye;

import com.dataeye.utils.DCConfigParamsUtils;

import java.util.Map;

/**
 * Reads the online config that DCConfigParamsUtils fetched. No config, no key or a value that
 * does not parse gives the default.
 */
public class DCConfigParams {

	public static String getParameterString(String key, String defaultValue) {
		Map<String, String> params = DCConfigParamsUtils.paramsMap;
		String value = params != null ? params.get(key) : null;
		return value != null ? value : defaultValue;
	}

	public static int getParameterInt(String key, int defaultValue) {
		try {
			return Integer.parseInt(getParameterString(key, "").trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public static boolean getParameterBoolean(String key, boolean defaultValue) {
		String value = getParameterString(key, "").trim();
		if ("true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value)) {
			return Boolean.parseBoolean(value);
		}
		return defaultValue;
	}
}
