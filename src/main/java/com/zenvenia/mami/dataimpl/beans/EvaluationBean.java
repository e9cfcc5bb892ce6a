/*
 * Holds one evaluation record's fields as plain strings, each with a getter and setter and no
 * other logic. It is not among the entities DaoMaster registers, so this schema does not persist
 * it.
 */
package com.zenvenia.mami.dataimpl.beans;

import java.io.Serializable;

public class EvaluationBean implements Serializable {
	private String br_code;
	private String product_code;
	private String pro_title;
	private String sellerNickName;
	private String buyerNickName;
	/**
	 * Kept as text; nothing here checks that it is a number or within any range.
	 */
	private String evaluationGrades;
	private String comment;
	/**
	 * Stored as given; no date format is checked or parsed here.
	 */
	private String op_date;

	public String getBr_code() {
		return br_code;
	}

	public void setBr_code(String br_code) {
		this.br_code = br_code;
	}

	public String getProduct_code() {
		return product_code;
	}

	public void setProduct_code(String product_code) {
		this.product_code = product_code;
	}

	public String getPro_title() {
		return pro_title;
	}

	public void setPro_title(String pro_title) {
		this.pro_title = pro_title;
	}

	public String getSellerNickName() {
		return sellerNickName;
	}

	public void setSellerNickName(String sellerNickName) {
		this.sellerNickName = sellerNickName;
	}

	public String getBuyerNickName() {
		return buyerNickName;
	}

	public void setBuyerNickName(String buyerNickName) {
		this.buyerNickName = buyerNickName;
	}

	public String getEvaluationGrades() {
		return evaluationGrades;
	}

	public void setEvaluationGrades(String evaluationGrades) {
		this.evaluationGrades = evaluationGrades;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getOp_date() {
		return op_date;
	}

	public void setOp_date(String op_date) {
		this.op_date = op_date;
	}

}
