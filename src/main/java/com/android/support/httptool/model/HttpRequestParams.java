/*
 * Holds a request URL, passed through ApiHost.rewrite on construction, and its parameters, which
 * stay null with the one-argument constructor.
 */
package com.android.support.httptool.model;

import com.zenvenia.mami.network.ApiHost;

import java.util.IdentityHashMap;

/**
 * 这个是http发送的数据包装类
 */
public class HttpRequestParams {
	public String url;
	public IdentityHashMap<String, Object> params;

	public HttpRequestParams(String url) {
		this(url, null);
	}

	public HttpRequestParams(String url,
			IdentityHashMap<String, Object> params) {
		this.url = ApiHost.rewrite(url);
		this.params = params;
	}
}
