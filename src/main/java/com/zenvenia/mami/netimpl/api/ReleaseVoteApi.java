package com.zenvenia.mami.netimpl.api;

import com.zenvenia.mami.dataModel.PostOption;

import java.util.ArrayList;

/**
 * Vote-post fields with an option list that starts empty. The class does not extend BaseAPI, so it
 * has no default version, OS, toString or clone.
 */
public class ReleaseVoteApi {

    //帖子标题：<100的标题文字
    public String postTitle;
    //帖子类别：0代表普通帖子,1代表投票帖
    public String postType;
    //帖子详情：文字
    public String postDetail;
    //投票选项
    public ArrayList<PostOption> postOptions = new ArrayList<>();
}
