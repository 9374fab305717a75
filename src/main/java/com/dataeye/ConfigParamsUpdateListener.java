package com.dataeye;

import com.dataeye.utils.DCUpdateListener;

/**
 * The game's listener for DCConfigParamsUtils.update: called once the online config has been
 * fetched.
 */
public interface ConfigParamsUpdateListener extends DCUpdateListener {
}
