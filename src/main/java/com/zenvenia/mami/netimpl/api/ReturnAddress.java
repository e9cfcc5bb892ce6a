/*
 * Plain wrapper for one address model, nested in ReleaseProductApi as its return address.
 */
package com.zenvenia.mami.netimpl.api;

import com.zenvenia.mami.dataModel.AddressModel;

public class ReturnAddress {
    public AddressModel address;
}
