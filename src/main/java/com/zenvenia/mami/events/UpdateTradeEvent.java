package com.zenvenia.mami.events;

import com.zenvenia.mami.dataModel.BussinessRecordModel;

/**
 * 更新交易信息
 */
public class UpdateTradeEvent {
    /**
     * Null until the sender assigns the trade record to refresh.
     */
    public BussinessRecordModel bussinessRecordModel;
}
