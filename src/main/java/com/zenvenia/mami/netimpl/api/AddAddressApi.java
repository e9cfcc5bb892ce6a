/*
 * Request parameters for adding a shipping address: receiver name and phone, address details and a
 * default flag. isDefault is a primitive int, so an unset value is 0, which means not default.
 */
package com.zenvenia.mami.netimpl.api;

import com.zenvenia.mami.dataModel.UserAddressModel;

public class AddAddressApi extends BaseAPI {

    // 是否为默认地址：0否，1是
    public int isDefault;
    // 收件人真实姓名
    public String receiver;
    // 收件人的电话
    public String receiverPhone;
    // 地址详情
    public UserAddressModel addressModel = new UserAddressModel();
    // 最终期望得到的地址流水号,当为空时，该参数不用传
    public String serial;
}
