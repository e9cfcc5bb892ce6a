/*
 * Request parameters paging messages of one type by lastCode, with an extra code for command
 * queries.
 */
package com.zenvenia.mami.netimpl.api;

public class MessageApi extends BaseAPI {
    //消息类型：获取其中一种类型的消息，有点赞like、交易trade、系统消息system、活动动态等activity
    public String type;

    //资源查询流水号：当且仅当type不空时才查询该查询条件
    public String serial;

    //前一次查询的最小记录编号
    public String lastCode;

    //资源查询编号；口令查询类型
    public String code;

}
