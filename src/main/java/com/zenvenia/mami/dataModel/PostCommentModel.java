/*
 * Carries one post comment as a mutable bean, with no persistence or logic of its own. It links to
 * other models by reference: two UserModel fields, a ProductModel and a list of ImageInfoModel.
 * Its list of PostCommentModel children lets a comment hold a tree of replies.
 */
package com.zenvenia.mami.dataModel;

import java.util.List;

/**
 * Unlike PointEventModel and PostHeaderModel, it does not implement Serializable.
 */
public class PostCommentModel {

    private String postCode;
    private String postCommentCode;
    private String postCommentStatus;
    private String postCommentTime;
    private String postCommentWord;
    private String type;
    /**
     * Two separate UserModel references; the setters store whatever object is passed, and neither
     * is derived from the other.
     */
    private UserModel postCommentUser;
    private UserModel postCommentedUser;
    /**
     * Same type as the enclosing class, so replies can nest to any depth; the field is null until
     * set, and no empty list is created.
     */
    private List<PostCommentModel> postChildComments;
    private List<ImageInfoModel> imageInfos;
    private ProductModel productInfo;
    /**
     * A primitive, so it reads as 0 until set.
     */
    private int postCommentFloorNo;

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public String getPostCommentCode() {
        return postCommentCode;
    }

    public void setPostCommentCode(String postCommentCode) {
        this.postCommentCode = postCommentCode;
    }

    public String getPostCommentStatus() {
        return postCommentStatus;
    }

    public void setPostCommentStatus(String postCommentStatus) {
        this.postCommentStatus = postCommentStatus;
    }

    public String getPostCommentTime() {
        return postCommentTime;
    }

    public void setPostCommentTime(String postCommentTime) {
        this.postCommentTime = postCommentTime;
    }

    public String getPostCommentWord() {
        return postCommentWord;
    }

    public void setPostCommentWord(String postCommentWord) {
        this.postCommentWord = postCommentWord;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public UserModel getPostCommentUser() {
        return postCommentUser;
    }

    public void setPostCommentUser(UserModel postCommentUser) {
        this.postCommentUser = postCommentUser;
    }

    public UserModel getPostCommentedUser() {
        return postCommentedUser;
    }

    public void setPostCommentedUser(UserModel postCommentedUser) {
        this.postCommentedUser = postCommentedUser;
    }

    public List<PostCommentModel> getPostChildComments() {
        return postChildComments;
    }

    /**
     * Stores the caller's list reference without copying it, so later changes to that list show
     * through this getter.
     */
    public void setPostChildComments(List<PostCommentModel> postChildComments) {
        this.postChildComments = postChildComments;
    }

    public List<ImageInfoModel> getImageInfos() {
        return imageInfos;
    }

    public void setImageInfos(List<ImageInfoModel> imageInfos) {
        this.imageInfos = imageInfos;
    }

    public ProductModel getProductInfo() {
        return productInfo;
    }

    public void setProductInfo(ProductModel productInfo) {
        this.productInfo = productInfo;
    }

    public int getPostCommentFloorNo() {
        return postCommentFloorNo;
    }

    public void setPostCommentFloorNo(int postCommentFloorNo) {
        this.postCommentFloorNo = postCommentFloorNo;
    }

}
