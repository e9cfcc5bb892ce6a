package com.zenvenia.mami.dataimpl.beans;

/**
 * Read-only view of one comment. Both the author and the commented user are exposed as UserBean.
 */
public interface Comment {
	/**
	 * 评论id
	 */
	String getCommentId();

	/**
	 * 评论发表的内容
	 */
	String getComment();

	/**
	 * 评论时间
	 */
	String getTime();

	/**
	 * 该评论是否为回复其他评论，
	 * 
	 * @return true 表示该评论是为回复某一其他评论， false 则不是
	 */
	boolean isReplay();

	/**
	 * 用户发表的评论标题
	 */
	String getTitle();

	/**
	 * 评论是发布者
	 */
	UserBean getCommentUser();

	/**
	 * 被评论的用户
	 */
	UserBean getCommentedUser();

}
