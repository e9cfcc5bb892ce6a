package com.zenvenia.mami.network;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

import java.net.URI;

import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

/**
 * @ClassName: MamiAsyncHttpClient
 * @Description: client封装类
 * 
 */
public class MamiAsyncHttpClient {

	/**
	 * One client shared by every caller; getInstance always returns this same object.
	 */
	protected static AsyncHttpClient client = new AsyncHttpClient() {
		// Every request passes here: the API setting (ApiHost) decides the host it goes to.
		@Override
		protected RequestHandle sendRequest(DefaultHttpClient httpClient, HttpContext httpContext, HttpUriRequest uriRequest,
				String contentType, ResponseHandlerInterface responseHandler, Context context) {
			((HttpRequestBase) uriRequest).setURI(URI.create(ApiHost.rewrite(uriRequest.getURI().toString())));
			return super.sendRequest(httpClient, httpContext, uriRequest, contentType, responseHandler, context);
		}
	};

	public static AsyncHttpClient getInstance() {
		return client;
	}
}
