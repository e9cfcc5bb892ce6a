/*
 * Holds a serial string and a ContactBean list, null until assigned, on top of BaseAPI.
 */
package com.zenvenia.mami.netimpl.api;

import com.zenvenia.mami.dataimpl.beans.ContactBean;

import java.util.List;

/**
 * 上传通讯录
 */
public class UploadContactApi extends BaseAPI {
    public String serial;
    public List<ContactBean> contacts;
}
