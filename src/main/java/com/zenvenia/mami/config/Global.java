/*
 * Holds one integer constant shared across the app.
 */
package com.zenvenia.mami.config;

public class Global {
	public static final int TO_SETTING = 626;
}
