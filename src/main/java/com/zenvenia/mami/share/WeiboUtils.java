/*
 * Builds Weibo SDK share payloads (text, image, webpage, music and video) from plain values. Each
 * static factory allocates a new SDK object and fills its fields directly. The media factories
 * also give the object a fresh identifier from the SDK's `Utility.generateGUID`, attach the
 * thumbnail bitmap and set the action URL. They replace a null title or description with an empty
 * string. No state is shared between calls apart from that constant.
 */
package com.zenvenia.mami.share;

import android.graphics.Bitmap;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.MusicObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VideoObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.utils.Utility;

/**
 * @description: 微博分享工具类
 *
 */
public class WeiboUtils {
	/**
	 * Used in place of a null title or description, so the webpage, music and video objects built
	 * here never carry null in those two fields.
	 */
	private static final String EMPTY = "";

	/**
	 * 创建文本消息对象。
	 * 
	 * @return 文本消息对象。
	 */
	public static TextObject getTextObj(String text) {
		TextObject textObject = new TextObject();
		textObject.text = text;
		return textObject;
	}

	/**
	 * 创建图片消息对象。
	 * 
	 * @return 图片消息对象。
	 */
	public static ImageObject getImageObj(Bitmap bitmap) {
		ImageObject imageObject = new ImageObject();
		imageObject.setImageObject(bitmap);
		return imageObject;
	}

	/**
	 * 创建网页消息对象。
	 * 
	 * @return 网页消息对象。
	 */
	public static WebpageObject getWebpageObj(String title,
			String description, String url, Bitmap thumb) {
		WebpageObject mediaObject = new WebpageObject();
		// Every call generates a new GUID, so two webpage objects built from the same arguments
		// still get different identifiers.
		mediaObject.identify = Utility.generateGUID();
		mediaObject.setThumbImage(thumb);
		mediaObject.actionUrl = url;
		if (title != null) {
			mediaObject.title = title;
		} else {
			mediaObject.title = EMPTY;
		}

		if (description != null) {
			mediaObject.description = description;
		} else {
			mediaObject.description = EMPTY;
		}
		return mediaObject;
	}

	public static MusicObject getMusicObj(String url, String dataUrl, int duration,
			Bitmap thumb, String title,
			String description) {
		MusicObject musicObject = new MusicObject();
		musicObject.identify = Utility.generateGUID();
		musicObject.setThumbImage(thumb);
		musicObject.actionUrl = url;
		musicObject.dataUrl = dataUrl;
		// The music object gets the same URL for both its normal and HD data fields, while
		// `getVideoObj` takes a separate HD URL.
		musicObject.dataHdUrl = dataUrl;
		musicObject.duration = duration;
		if (title != null) {
			musicObject.title = title;
		} else {
			musicObject.title = EMPTY;
		}

		if (description != null) {
			musicObject.description = description;
		} else {
			musicObject.description = EMPTY;
		}
		return musicObject;
	}

	public static VideoObject getVideoObj(String url, String dataUrl, String dataHdUrl, int duration,
			Bitmap thumb, String title,
			String description) {
		VideoObject videoObject = new VideoObject();
		videoObject.identify = Utility.generateGUID();
		videoObject.setThumbImage(thumb);
		videoObject.actionUrl = url;
		videoObject.dataUrl = dataUrl;
		// Unlike title and description, the URLs are copied as given, so null URLs stay null here.
		videoObject.dataHdUrl = dataHdUrl;
		videoObject.duration = duration;
		if (title != null) {
			videoObject.title = title;
		} else {
			videoObject.title = EMPTY;
		}

		if (description != null) {
			videoObject.description = description;
		} else {
			videoObject.description = EMPTY;
		}
		return videoObject;
	}
}
