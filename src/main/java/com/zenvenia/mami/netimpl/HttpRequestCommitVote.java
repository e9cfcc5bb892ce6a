/*
 * Posts a vote for a poll option. returnObjectByResponse always returns null whatever the server
 * answers, so callers receive no payload, and no local storage is used.
 */
package com.zenvenia.mami.netimpl;

import com.zenvenia.mami.netimpl.beans.HttpRequestCommitVoteBean;

public class HttpRequestCommitVote extends BaseHttpRequest<HttpRequestCommitVoteBean>{
    @Override
    public String getApiUrl() {
        return "http://203.0.113.10/cms/api/post/postOptionPolling";
    }

    @Override
    public Object returnObjectByResponse(HttpRequestCommitVoteBean object) {
        return null;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestCommitVoteBean object) {

    }
}
