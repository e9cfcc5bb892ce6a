/*
 * Extends BaseBean with a data field holding one UserAddressModel.
 */
package com.zenvenia.mami.netimpl.beans;

import com.zenvenia.mami.dataModel.UserAddressModel;

public class HttpRequestFindDefaultAddressBean extends BaseBean {

   public UserAddressModel data;
}
