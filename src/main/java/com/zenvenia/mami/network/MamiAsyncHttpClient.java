package com.zenvenia.mami.network;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

import java.net.URI;

import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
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
		// Every request passes here: the API setting (ApiHost) decides the host it goes to. Each request gets
		// its own context over the shared one: HttpClient keeps the request's connection in its context, and in
		// one shared context a request running at the same time read another's, released, connection
		// ("Adapter is detached") and failed.
		@Override
		protected RequestHandle sendRequest(DefaultHttpClient httpClient, HttpContext httpContext, HttpUriRequest uriRequest,
				String contentType, ResponseHandlerInterface responseHandler, Context context) {
			((HttpRequestBase) uriRequest).setURI(URI.create(ApiHost.rewrite(uriRequest.getURI().toString())));
			return super.sendRequest(httpClient, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
		}
	};

	public static AsyncHttpClient getInstance() {
		return client;
	}
}
