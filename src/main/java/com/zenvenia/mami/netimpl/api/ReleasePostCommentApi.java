/*
 * Request parameters replying to a post, or to a reply through the parent code, with a comment
 * model and images.
 */
package com.zenvenia.mami.netimpl.api;

import com.zenvenia.mami.dataModel.ImageInfoModel;
import com.zenvenia.mami.dataModel.PostCommentModel;

import java.util.List;

/**
 * The image list has no initializer, so it is null until a caller assigns one.
 */
public class ReleasePostCommentApi extends BaseAPI {

    // 被回复的帖子编号
    public String postCommentedCode;

    // 父操作编号：如果是第一级回复，直接为NULL
    public String postCommentedParentCode;

    // 回复内容
    public PostCommentModel postCommentModel;

    //回复帖子的图片
    public List<ImageInfoModel> postCommentImages;

    public String serial;


}
