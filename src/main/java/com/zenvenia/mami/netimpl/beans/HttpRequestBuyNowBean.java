/*
 * Extends BaseBean; data is null until assigned and holds bussinessCode, bussinessChannel and an
 * untyped bussinessPayInfo.
 */
package com.zenvenia.mami.netimpl.beans;

public class HttpRequestBuyNowBean extends BaseBean {
    public Data data;

    public class Data {
        public String bussinessCode;
        public Object bussinessPayInfo;
        public String bussinessChannel;
    }

}
