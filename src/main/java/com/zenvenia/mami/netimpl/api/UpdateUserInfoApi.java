/*
 * Public holder extending BaseAPI for profile values: names, contact handles, WeChat profile
 * values, baby details, birthday and payment accounts. All of them are strings except a nested
 * AddressModel and a LabelModel list.
 */
package com.zenvenia.mami.netimpl.api;

import com.zenvenia.mami.dataModel.AddressModel;
import com.zenvenia.mami.dataModel.LabelModel;

import java.util.List;

public class UpdateUserInfoApi extends BaseAPI {
    public String serial;
    public String imageIcon;
    public String nickName;
    public String realName;
    /**
     * Created eagerly, so its fields can be set directly without a null check.
     */
    public AddressModel addressModel = new AddressModel();
    public String personalSign;
    public String sex;
    public String sinaWeiBo;
    public String qqWeiBo;
    public String email;
    public String weixinIcon;
    public String weixinNickName;
    public String weixinCountryName;
    public String weixinProvinceName;
    public String weixinCityName;
    /**
     * Unlike addressModel, this starts as null until a list is assigned.
     */
    public List<LabelModel> labels;
    public String babyName;
    public String babySex;
    public String babyBirthday;
    public String qqNumber;
    public String birthday;
    public String alipay;
    public String weChat;
}
