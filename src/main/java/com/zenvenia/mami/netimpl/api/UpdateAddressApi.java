/*
 * Public holder extending BaseAPI with address strings, a nested UserAddressModel and an int
 * isDefault flag.
 */
package com.zenvenia.mami.netimpl.api;

import com.zenvenia.mami.dataModel.UserAddressModel;

public class UpdateAddressApi extends BaseAPI{
    public String serial;
    public String addressCode;
    public String receiver;
    public String receiverPhone;
    /**
     * Created eagerly, so callers can fill its fields without a null check.
     */
    public UserAddressModel addressModel=new UserAddressModel();
    /**
     * A primitive, so it reads 0 unless set.
     */
    public int  isDefault;

}
