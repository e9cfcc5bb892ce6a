package com.zenvenia.mami.events;

/**
 * 通知主页面回到首页
 */
public class BackToHomePageEvent {
}
