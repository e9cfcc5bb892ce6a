package com.zenvenia.mami.dataimpl.beans;

import java.io.Serializable;

/**
 * 交易消息: one entry of the trade message request. No caller reads a field of it yet.
 */
public class TradeMessageBean implements Serializable {
}
