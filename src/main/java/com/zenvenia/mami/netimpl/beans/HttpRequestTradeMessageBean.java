/*
 * Extends BaseBean with a list of TradeMessageBean entries as its data payload.
 */
package com.zenvenia.mami.netimpl.beans;

import com.zenvenia.mami.dataimpl.beans.TradeMessageBean;

import java.util.ArrayList;

public class HttpRequestTradeMessageBean extends BaseBean
{
    public ArrayList<TradeMessageBean> data;
}
