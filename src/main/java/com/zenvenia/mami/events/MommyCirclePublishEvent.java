package com.zenvenia.mami.events;

/**
 * 通知母婴圈刷新发表状态
 */
public class MommyCirclePublishEvent {
}
