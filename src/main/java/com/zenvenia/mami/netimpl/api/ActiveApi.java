/*
 * Request parameters for an activation report: device OS and version, region codes, coordinates
 * and, for page activations, a source category.
 */
package com.zenvenia.mami.netimpl.api;

public class ActiveApi extends BaseAPI {
    // 激活类型：主要表示激活类型，可能的取值有两种：激活android，新页面active
    public String actType;
    // 当前设备的系统：可选参数，默认为android
    public String actOsType = "android";
    // 可选，当前物主所在的省市区名称，推荐提供
    public String actProvinceCode;
    public String actCityCode;
    public String actAreaCode;
    // 当前设备的版本号：可选，建议提供
    public String actCurrentVersion;
    // 当激活类型为新页面active时，该字段表示活动大类
    public String sourceCode;
    // 当激活类型为新页面active时，该字段值和激活页面分类有归属关系
    public String serial;
    /**
     * Coordinates stay strings, and nothing here parses or range-checks them.
     */
    public String longitude;
    public String latitude;
}
