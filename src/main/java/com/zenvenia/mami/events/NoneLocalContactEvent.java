/*
 * Mutable carrier of one boolean flag telling whether there are no local contacts.
 */
package com.zenvenia.mami.events;

/**
 * 是否有本地联系人
 */
public class NoneLocalContactEvent {
    public boolean noneLacalContact;

}
