/*
 * Extends BaseBean with a list of ImageBean entries as its data payload.
 */
package com.zenvenia.mami.netimpl.beans;

import com.zenvenia.mami.dataimpl.beans.ImageBean;

import java.util.ArrayList;

public class HttpRequestUploadImagesBean extends BaseBean
{
    public ArrayList<ImageBean> data;
}
