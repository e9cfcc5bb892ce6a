package com.zenvenia.mami.dataModel;

import java.io.Serializable;

/**
 * 字典项: one entry of the dictionary lists (product dictionary, refund reasons). Serializable,
 * because it travels as the EXTRA_PRODUCT_DICT intent extra.
 */
public class DictModel implements Serializable {

    private String dictionaryName;//字典名称
    private String dictionaryParentCode;//上级字典编号

    public DictModel(String dictionaryName, String dictionaryParentCode) {
        this.dictionaryName = dictionaryName;
        this.dictionaryParentCode = dictionaryParentCode;
    }

    public String getDictionaryName() {
        return dictionaryName;
    }

    public String getDictionaryParentCode() {
        return dictionaryParentCode;
    }
}
