/*
 * Stand-in for com.sina.weibo.sdk.utils.Utility (the Weibo share SDK, not served by the
 * registry): generateGUID() gives a new unique id for each share object.
 */
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Utility {

    public static String generateGUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
