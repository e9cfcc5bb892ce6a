/*
 * Gives callers one shared AppLocationClient, created on the first getInstance call and returned
 * on every later call.
 */
package com.zenvenia.mami.fragment.homepage;

import com.baidu.location.LocationClient;

public class AppLocationClient {
	private static AppLocationClient instance = null;
	private LocationClient mLocationClient;

	public static AppLocationClient getInstance() {
		if (instance == null) {
			instance = new AppLocationClient();
		}
		return instance;
	}
}
