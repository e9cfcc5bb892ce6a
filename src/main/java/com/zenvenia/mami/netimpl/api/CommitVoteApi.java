package com.zenvenia.mami.netimpl.api;

/**
 * 提交投票
 */
public class CommitVoteApi extends BaseAPI {
//    投票项编号:动态变量
    public String  postOptionCode;
//    帖子编号
    public String postCode;
//    最终期望得到的投票记录流水号，当为空的时候，该参数不用传！
    public String serial;
}
