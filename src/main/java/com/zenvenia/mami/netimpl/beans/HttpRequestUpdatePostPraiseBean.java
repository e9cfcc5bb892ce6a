/*
 * Adds nothing to BaseBean, so it holds only the inherited members.
 */
package com.zenvenia.mami.netimpl.beans;

public class HttpRequestUpdatePostPraiseBean extends BaseBean {

}
