package com.zenvenia.mami.product;

/**
 * Actions on a buyer address, dispatched by ChooseBuyerAddressListActivity.requestBuyerAddressAPI.
 */
public enum BuyerAddressOptions {
	CREATE_NEW,// 新创建
	UPDATE,    // 更新
	DELETE     // 删除
}
