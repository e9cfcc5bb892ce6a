/*
 * String constants naming the kinds of shared content, from app and product to posts and special
 * topics, kept as plain values rather than a Java enum.
 */
package com.zenvenia.mami.share;

public class ShareParamsEnum {
    public static final String ST_APP = "app";
    public static final String ST_ACTIVITY = "activity";
    public static final String ST_PRODUCT = "product";
    public static final String ST_POINT_PRODUCT = "pointProduct";
    public static final String ST_POST = "post";
    public static final String ST_SPECIAL_TOPIC = "specialTop";
    public static final String ST_POST_HEADER = "sharePostHeader";
}
