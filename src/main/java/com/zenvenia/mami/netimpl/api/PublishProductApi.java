/*
 * Request parameters publishing a product for sale: region, activity and tier codes, prices,
 * description, condition, postage, dates, resale reason and an image list.
 */
package com.zenvenia.mami.netimpl.api;

import com.zenvenia.mami.dataimpl.beans.ImageBean;

import java.util.List;

public class PublishProductApi extends BaseAPI {

    //        商品发售省
    public String province;
    //        商品发售城市
    public String city;
    //        商品发售地区
    public String area;
    //        本商品所参与的二级活动编号：宝妈商品时填写，无则NULL，不知写啥就写这个
    public String activitycode;
    //        本商品层级：宝妈商品时填写，公用所有代表数字：1表示一级，2表示二级，100表示公用；其余待定
    public String pro_type;
    //        原价
    public float original_price;
    //        现价
    public float current_price;
    //        描述
    public String desc;
    //        商品名称
    public String title;
    //        是否为新机：字符串：新机，旧机/一般旧*机什么的，旧方案也支持旧/一般旧，但不再推荐
    public String is_new;
    //        默认制品编号
    public String id;
    //        最终期望得到的制品流水号
    public String serial;
    //        当前设备的经度
    public String longitude;
    //        当前设备的纬度
    public String latitude;

    /**
     * A primitive int, so an unset value is 0, meaning paid postage.
     */
    public int is_free_postage;//是否免邮费：0付邮，1免邮
    public float trans_fee;//运费0：不计
    public String expire_date;//过期时间
    public String buy_date;//购买时间
    public String reason;//转卖原因
    /**
     * Nothing here ties this count to the size of imgs, so callers set both.
     */
    public int img_number;//图片数量
    /**
     * There is no initializer, so this stays null until a caller assigns a list.
     */
    public List<ImageBean> imgs;

}
