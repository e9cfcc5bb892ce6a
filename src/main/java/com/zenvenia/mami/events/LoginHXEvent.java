/*
 * Carries one boolean result, set by the constructor but left public and mutable.
 */
package com.zenvenia.mami.events;

public class LoginHXEvent {
    public boolean result;

    public LoginHXEvent(boolean res) {
        this.result = res;
    }
}
