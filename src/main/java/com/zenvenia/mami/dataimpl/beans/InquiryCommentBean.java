/*
 * Holds one comment on an inquiry: its text, time, location strings and the two users involved. It
 * also implements Comment, mapping those methods onto the bc-prefixed fields, so code working with
 * Comment can read it. The title is always empty, and a comment counts as a reply unless its
 * parent code is "-1".
 */
package com.zenvenia.mami.dataimpl.beans;

import java.io.Serializable;

public class InquiryCommentBean implements Serializable, Comment {
	private String bcCode;
	private String bcDesc;
	private String bcPCode;
	private String buyCode;
	private String bcTime;
	/**
	 * Longitude and latitude are kept as text and never parsed here.
	 */
	private String longitude;
	private String latitude;
	private String bcType;
	private UserBean commentUser;
	private UserBean commentedUser;

	public String getBcCode() {
		return bcCode;
	}

	public void setBcCode(String bcCode) {
		this.bcCode = bcCode;
	}

	public String getBcDesc() {
		return bcDesc;
	}

	public void setBcDesc(String bcDesc) {
		this.bcDesc = bcDesc;
	}

	public String getBcPCode() {
		return bcPCode;
	}

	public void setBcPCode(String bcPCode) {
		this.bcPCode = bcPCode;
	}

	public String getBuyCode() {
		return buyCode;
	}

	public void setBuyCode(String buyCode) {
		this.buyCode = buyCode;
	}

	public String getBcTime() {
		return bcTime;
	}

	public void setBcTime(String bcTime) {
		this.bcTime = bcTime;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getBcType() {
		return bcType;
	}

	public void setBcType(String bcType) {
		this.bcType = bcType;
	}

	@Override
	public UserBean getCommentUser() {
		return commentUser;
	}

	public void setCommentUser(UserBean commentUser) {
		this.commentUser = commentUser;
	}

	@Override
	public UserBean getCommentedUser() {
		return commentedUser;
	}

	public void setCommentedUser(UserBean commentedUser) {
		this.commentedUser = commentedUser;
	}

	/**
	 * The comment id is the bcCode value.
	 */
	@Override
	public String getCommentId() {
		return getBcCode();
	}

	@Override
	public String getTime() {
		return bcTime;
	}

	@Override
	public String getTitle() {
		// Always an empty string, never null.
		return "";
	}

	@Override
	public String getComment() {
		return bcDesc;
	}

	@Override
	public boolean isReplay() {
		// Calling equals on the constant avoids a null check: a bcPCode of "-1" gives false, while
		// "42" or null gives true.
		return !"-1".equals(bcPCode);
	}
}
