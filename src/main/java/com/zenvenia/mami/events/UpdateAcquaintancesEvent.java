package com.zenvenia.mami.events;

/**
 * 刷新用户的熟人
 */
public class UpdateAcquaintancesEvent {
}
