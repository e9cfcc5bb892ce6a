/*
 * Extends BaseBean without adding anything to its code, msg and success.
 */
package com.zenvenia.mami.netimpl.beans;

public class HttpRequestCommitVoteBean extends BaseBean {
}
