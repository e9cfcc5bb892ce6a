/*
 * Public string holder for serial, bussinessCode, evaluateGrade and evaluateCommets, extending
 * BaseAPI.
 */
package com.zenvenia.mami.netimpl.api;

/**
 * 提交收货评价
 */
public class SaveEvaluationApi extends BaseAPI {
    public String serial;
    public String bussinessCode;
    public String evaluateGrade;
    public String evaluateCommets;
}
