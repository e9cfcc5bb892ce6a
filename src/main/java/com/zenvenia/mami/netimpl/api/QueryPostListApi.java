/*
 * Request parameters paging posts by lastCode, filtered by section, user, hot or pinned flags,
 * topic label and post type, with a sort choice.
 */
package com.zenvenia.mami.netimpl.api;

public class QueryPostListApi extends BaseAPI {

    //最终期望得到帖子流水号
    public String serial;
    //资源查询编号：查询某一版块的帖子
    public String code;
    //查询编号：某一个用户的帖子
    public String userCode;
    //是否热贴：空默认显示，1只显示热贴
    public String isHot;
    //是否置顶帖子：空默认显示，1只显示置顶帖
    public String isSetTop;
    //查询类型：帖子排序方式，空或0默认按照发帖最新排序，1按照热度排序
    public String sort;
    //精选话题
    public String postTopicLabel;
    //帖子类型：0：普通帖子，1投票帖
    public String postType;

    // 前一次查询的最小记录编号

    public String lastCode;
}
