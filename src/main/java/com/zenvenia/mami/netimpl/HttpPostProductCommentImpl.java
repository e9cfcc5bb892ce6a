/*
 * Binds a fixed endpoint to HttpPostProductComment replies: a code-200 reply hands its data field
 * to the UI, and nothing is stored or read locally.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.HttpPostProductComment;

/**
 *	发布商品评论
 */
public final class HttpPostProductCommentImpl extends BaseHttpRequest<HttpPostProductComment> {

	@Override
	public String getApiUrl() {
		return "http://203.0.113.10/cms/api/proComment/releaseComment";
	}

	@Override
	public Object returnObjectByResponse(
			HttpPostProductComment dataBean) {
		return dataBean.data;
	}

	@Override
	public Object loadLocalObjectList() {
		return null;
	}

	@Override
	public void insertObjectListToDb(HttpPostProductComment bean) {
	}

}
