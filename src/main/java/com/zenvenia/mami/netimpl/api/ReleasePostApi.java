/*
 * Request parameters publishing a post with a title, section and detail, plus lists of images,
 * labels and vote options.
 */
package com.zenvenia.mami.netimpl.api;

import com.zenvenia.mami.dataModel.ImageInfoModel;
import com.zenvenia.mami.dataModel.LabelModel;
import com.zenvenia.mami.dataModel.PostOption;

import java.util.ArrayList;

public class ReleasePostApi extends BaseAPI {

    //帖子标题：<100的标题文字
    public String postTitle;
    //帖子类别：0代表普通帖子,1代表投票帖
    public String postType = "0";
    //帖子分区分组编号
    public String sectionCode;
    //帖子详情：文字
    public String postDetail;
    //帖子图片、标签和投票选项
    public ArrayList<ImageInfoModel> postImages = new ArrayList<>();
    /**
     * Each list starts empty, so callers can add to it without a null check, and clone shares
     * these lists with the copy.
     */
    public ArrayList<LabelModel> labels = new ArrayList<>();
    public ArrayList<PostOption> options = new ArrayList<>();
    public String  serial;

}
