/*
 * Extends BaseBean; data is created eagerly and holds isCollect and points as strings.
 */
package com.zenvenia.mami.netimpl.beans;

public class HttpRequestPraiseProductBean extends BaseBean {
    public Data data = new Data();

    public class Data {
        public String isCollect;
        public String points; // 点数
    }
}
