/*
 * Stand-in for com.sina.weibo.sdk.api.share.WeiboShareSDK (the Weibo share SDK, not served by the
 * registry). There is no Weibo client here, so the API it makes registers nothing.
 */
package com.sina.weibo.sdk.api.share;

import android.content.Context;

public class WeiboShareSDK {

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                // Always false; the real SDK registers with an installed Weibo client.
                return false;
            }
        };
    }
}
