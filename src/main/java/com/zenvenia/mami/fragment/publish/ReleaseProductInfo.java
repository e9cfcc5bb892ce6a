/*
 * Holds what the product release flow collects in two steps: step1 holds the photo URLs, and step2
 * holds the title, description, type, expiry and dictionary entries. The static strings are fixed
 * field identifiers.
 */
package com.zenvenia.mami.fragment.publish;

import com.zenvenia.mami.dataimpl.beans.ProductDictBean;

import java.io.Serializable;
import java.util.List;

public final class ReleaseProductInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Inner, not static, so each step object is tied to the enclosing ReleaseProductInfo that
	 * creates it.
	 */
	public class Step1Info {
		public List<String> mPhotoUrls = null;
	}
	
	public class Step2Info {
		public String mProductTitle = ""; // 商品名称
		public String mProductDescription = ""; // 商品描述
		public String productType = null;
		
		public String expire_date = ""; // 过期类型
		
		public List<ProductDictBean> dicts;
	}
	
	public static final String ID_SELL_REASON = "CM03"; // 出售原因
	public static final String ID_PRODUCT_TYPE = "p0"; // 商品类别
	public static final String ID_BUSINESS_TYPE = "CM02"; // 交易方式
	public static final String ID_PRODUCT_IS_NEW = "CM07"; // 新旧程度
	public static final String ID_VALID_DATE_TIME = "p2"; // 有效期
	public static final String ID_RETURN_GOOS = "refundReason";
	
	public Step1Info step1 = new Step1Info();
	public Step2Info step2 = new Step2Info();
}
