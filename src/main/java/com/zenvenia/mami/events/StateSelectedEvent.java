package com.zenvenia.mami.events;

/**
 * 回答 选择优质回答后 刷新 问题详情
 */
public class StateSelectedEvent {
}
