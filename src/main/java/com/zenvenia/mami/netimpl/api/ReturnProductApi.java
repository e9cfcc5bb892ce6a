/*
 * Request parameters for an after-sales application: the business record wrapper, refund amount,
 * reason, comment and proof images.
 */
package com.zenvenia.mami.netimpl.api;

import com.zenvenia.mami.dataModel.ImageInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The wrapper and the image list are created up front, but the wrapped record starts null.
 */
public class ReturnProductApi extends BaseAPI {
    // 售后对应的交易记录
    public ReturnBusiness business = new ReturnBusiness();

    //售后拟申请的退款金额
    public float afrApplyAmount;

    //售后申请原因
    public String afrApplyReason;
    //详细的申请原因
    public String afrApplyComment;
    // 售后单对应的凭证图片
    public List<ImageInfoModel> refundImageInfos = new ArrayList<>();
    // 最终期望得到的申请售后流水号
    public String serial;
}
