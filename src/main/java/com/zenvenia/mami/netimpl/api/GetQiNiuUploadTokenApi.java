/*
 * Request parameters fetching an upload token, sending only a serial; the class is final.
 */
package com.zenvenia.mami.netimpl.api;

public final class GetQiNiuUploadTokenApi extends BaseAPI {

    // 最终期望得到的配置文件流水号
    public String serial;

}
