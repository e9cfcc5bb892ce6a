/*
 * Holds the custom permission name used for JPush messages.
 */
package com.zenvenia.mami;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.zenvenia.mami.permission.JPUSH_MESSAGE";
    }
}
