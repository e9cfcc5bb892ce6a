/*
 * Request parameters for reporting content identified by source type and code, with a reason, an
 * extra comment and an optional serial.
 */
package com.zenvenia.mami.netimpl.api;

public class AddReportApi extends BaseAPI {

    // 可选的内容来源类型：字符串
    public String sourceType;

    // 被举报内容的字符串编号
    public String sourceCode;

    // 举报原因：和sourceType,sourceCode能形成明确的业务逻辑就行。
    public String reportReason;

    // 其余举报信息
    public String reportComment;

    //最终期望得到的举报记录编号,当为空时，该参数不用传
    public String serial;

}
