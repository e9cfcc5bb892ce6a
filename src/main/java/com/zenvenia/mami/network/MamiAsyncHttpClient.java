package com.zenvenia.mami.network;

import com.loopj.android.http.AsyncHttpClient;

/**
 * @ClassName: MamiAsyncHttpClient
 * @Description: client封装类
 * 
 */
public class MamiAsyncHttpClient {

	/**
	 * One client shared by every caller; getInstance always returns this same object.
	 */
	protected static AsyncHttpClient client = new AsyncHttpClient();

	public static AsyncHttpClient getInstance() {
		return client;
	}
}
