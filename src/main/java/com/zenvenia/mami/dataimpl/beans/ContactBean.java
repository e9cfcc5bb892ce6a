package com.zenvenia.mami.dataimpl.beans;

/**
 * 联系人Bean类
 * 
 */
public class ContactBean {
	
	/**
	 * 联系人真实姓名
	 */
	public String realName;
	
	/**
	 * 联系人号码
	 */
	public String telPhone;
}
