/*
 * Mutable carrier whose single public field holds the selected user address model.
 */
package com.zenvenia.mami.events;

import com.zenvenia.mami.dataModel.UserAddressModel;

/**
 * 选择地址事件
 */
public class SelectAddressEvent {
    public UserAddressModel addressModel;
}
