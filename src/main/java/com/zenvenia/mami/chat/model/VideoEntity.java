/*
 * Plain mutable holder for one video's id, title, file path, size and duration.
 */
package com.zenvenia.mami.chat.model;

public class VideoEntity {
	public int ID;
	public String title;
	public String filePath;
	public int size;
	public int duration;

}
