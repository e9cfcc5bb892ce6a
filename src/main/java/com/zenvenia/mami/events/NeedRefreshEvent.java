package com.zenvenia.mami.events;

/**
 * 提醒刷新，一般用于界面回到前台后
 */
public class NeedRefreshEvent {
}
