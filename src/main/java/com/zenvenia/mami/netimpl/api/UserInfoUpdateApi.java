/*
 * Carries the parameters of a profile update as plain fields with one setter each, while BaseAPI
 * supplies the rest of the request. Callers set only the fields they want changed.
 */
package com.zenvenia.mami.netimpl.api;

/**
 * Parameters of the older user-info update (user/upd_user_info): the profile fields and the
 * WeChat account bound to the user. Unset fields stay null and are not changed.
 */
public class UserInfoUpdateApi extends BaseAPI {
    /**
     * Profile fields. The setters store whatever string they get, without any check of format or
     * emptiness, so an empty string stays a value distinct from null.
     */
    private String serial, sex, birthday, province, city, area, sign, nick_name, icon;
    /**
     * Fields of the linked WeChat account. They are set independently of the profile fields above,
     * so a profile update can leave the binding untouched and the other way round.
     */
    private String webchat, weixinNickName, weixinCountry, weixinProvince, weixinCity;

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setWebchat(String webchat) {
        this.webchat = webchat;
    }

    public void setWeixinNickName(String weixinNickName) {
        this.weixinNickName = weixinNickName;
    }

    public void setWeixinCountry(String weixinCountry) {
        this.weixinCountry = weixinCountry;
    }

    public void setWeixinProvince(String weixinProvince) {
        this.weixinProvince = weixinProvince;
    }

    public void setWeixinCity(String weixinCity) {
        this.weixinCity = weixinCity;
    }
}
