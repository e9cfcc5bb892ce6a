/*
 * Stand-in for com.sina.weibo.sdk.api.TextObject (the Weibo share SDK, not served by the
 * registry): a text to share.
 */
package com.sina.weibo.sdk.api;

public class TextObject {

    public String text;
}
