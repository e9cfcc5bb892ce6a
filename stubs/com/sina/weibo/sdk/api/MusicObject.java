/*
 * Stand-in for com.sina.weibo.sdk.api.MusicObject (the Weibo share SDK, not served by the registry):
 * a piece of music to share.
 */
package com.sina.weibo.sdk.api;

public class MusicObject extends BaseMediaObject {

    public String dataUrl;
    public String dataHdUrl;
    public int duration;
}
