/*
 * Stand-in for com.sina.weibo.sdk.api.VideoObject (the Weibo share SDK, not served by the registry):
 * a video to share.
 */
package com.sina.weibo.sdk.api;

public class VideoObject extends BaseMediaObject {

    public String dataUrl;
    public String dataHdUrl;
    public int duration;
}
