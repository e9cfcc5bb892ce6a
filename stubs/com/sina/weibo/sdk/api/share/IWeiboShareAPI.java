/*
 * Stand-in for com.sina.weibo.sdk.api.share.IWeiboShareAPI (the Weibo share SDK, not served by the
 * registry): the share API made by WeiboShareSDK.
 */
package com.sina.weibo.sdk.api.share;

public interface IWeiboShareAPI {

    /** Registers the app with the Weibo client; true when it was registered. */
    boolean registerApp();
}
