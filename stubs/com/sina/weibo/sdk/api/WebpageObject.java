/*
 * Stand-in for com.sina.weibo.sdk.api.WebpageObject (the Weibo share SDK, not served by the registry):
 * a web page to share.
 */
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {
}
