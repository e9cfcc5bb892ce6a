/*
 * Request parameters paging points details by lastCode, with a serial.
 */
package com.zenvenia.mami.netimpl.api;

public class GetPointsDetailApi extends BaseAPI {

    // 最终期望得到的流水号
    public String serial;

    // 前一次查询的最小记录编号,，第一次查询，传null、0或者待查询的最小记录编号
    public String lastCode;
}
