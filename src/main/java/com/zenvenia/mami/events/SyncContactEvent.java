package com.zenvenia.mami.events;

import com.zenvenia.mami.dataimpl.beans.CMContactBean;

import java.util.ArrayList;

/**
 * 联系人同步
 */
public class SyncContactEvent {

    /**
     * 是否成功执行完同步
     */
    public boolean success;

    /**
     * 妈觅好友列表
     */
    public ArrayList<CMContactBean> cmContactBeans;
}
