/*
 * Mutable carrier whose single public field holds a newly added buyer address.
 */
package com.zenvenia.mami.events;

import com.zenvenia.mami.dataimpl.beans.BuyerAddressBean;

public final class AddNewAddressEvent {
    public BuyerAddressBean newAddress;
}
