/*
 * Adds nothing to BuyerAddressBean, and being final, it cannot be subclassed.
 */
package com.zenvenia.mami.dataimpl.beans;

public final class AddNewAddressBean extends BuyerAddressBean{
}
