/*
 * Holds one search keyword as a serializable value; nothing here assigns it, so the getter returns
 * null unless the field is filled from outside.
 */
package com.zenvenia.mami.dataModel;

import java.io.Serializable;

/**
 * 搜索词: one hot or user search word of request 12925's answer.
 */
public class SearchWordModel implements Serializable {

    private String searchKey;//搜索关键字

    public String getSearchKey() {
        return searchKey;
    }
}
