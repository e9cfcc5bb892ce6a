package com.zenvenia.mami.events;

import com.zenvenia.mami.dataModel.BussinessRecordModel;
import com.zenvenia.mami.dataimpl.beans.ProductBean;

/**
 * 更新交易信息
 */
public class UpdateTradeEvent {
    /**
     * Null until the sender assigns the trade record to refresh.
     */
    public BussinessRecordModel bussinessRecordModel;
    /**
     * The modified product, from the older publish screen; null otherwise.
     */
    public ProductBean productBean;
}
