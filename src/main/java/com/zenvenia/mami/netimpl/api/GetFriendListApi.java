package com.zenvenia.mami.netimpl.api;

/**
 * 获取其他人关注或者被关注的好友列表
 */
public class GetFriendListApi extends BaseAPI {
    // 用于详细的用户信息。查询操作的字符串类型：被关注follower，fensi 关注
    public String type;
    //    资源查询流水号：表示期望满足查询条件的等效流水号中，最大的那个流水号
    public String serial;
    // 前一次查询的最小记录编号
    public String lastCode;
    //    资源查询编号：当为所有用户时填null，或则特定用户编号
    public String userCode;
}
