/*
 * Plain folder record filled by ImageProvider in two ways. initBucket sets the id, count, name,
 * cover path and a last-modified value of -1. getAllBucketInfo sets the name, the dir path (which
 * also holds the name), the cover, the count and the image list, and leaves the id null.
 */
package com.zenvenia.mami.album2.provider;

import java.io.Serializable;
import java.util.List;

/**
 * One album folder: its name, id, image count and cover picture path. ImageInfo is not
 * Serializable, so the image list is left out when the folder is serialized.
 */
public class BucketInfo implements Serializable{
    private String mDirName;

    private String mDirID;

    private int mDirItemNum;

    /**
     * In getAllBucketInfo this holds the folder's display name, not a filesystem path.
     */
    private String mDirPath;

    private String mPicPath;

    /**
     * Null after deserialization until set again.
     */
    private transient List<ImageInfo> imageInfos;

    /**
     * getData sets -1; it stays 0 otherwise.
     */
    private long mLastModified;

    public List<ImageInfo> getImageInfos() {
        return imageInfos;
    }

    public void setImageInfos(List<ImageInfo> imageInfos) {
        this.imageInfos = imageInfos;
    }

    public int getDirItemNum() {
        return mDirItemNum;
    }

    public void setDirItemNum(int mDirItemNum) {
        this.mDirItemNum = mDirItemNum;
    }

    public String getPicPath() {
        return mPicPath;
    }

    public void setPicPath(String mPicPath) {
        this.mPicPath = mPicPath;
    }

    public String getDirName() {
        return mDirName;
    }

    public void setDirName(String mDirName) {
        this.mDirName = mDirName;
    }

    public String getDirID() {
        return mDirID;
    }

    public void setDirID(String mDirID) {
        this.mDirID = mDirID;
    }

    public String getDirPath() {
        return mDirPath;
    }

    public void setDirPath(String mDirPath) {
        this.mDirPath = mDirPath;
    }

    public long getLastModified() {
        return mLastModified;
    }

    public void setLastModified(long mLastModified) {
        this.mLastModified = mLastModified;
    }
}
