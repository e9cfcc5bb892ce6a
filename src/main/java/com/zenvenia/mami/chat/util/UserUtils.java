/*
 * The avatar setter leaves the view unchanged, and the user lookup returns null for every name.
 */
package com.zenvenia.mami.chat.util;

import android.content.Context;
import android.widget.ImageView;

import com.zenvenia.mami.chat.model.User;

public class UserUtils {

	public static void setUserAvatar(Context context,String username,ImageView imageView) {
	}

	public static User getUserInfo(String username) {
		User user=null;
		return user;
	}

}
