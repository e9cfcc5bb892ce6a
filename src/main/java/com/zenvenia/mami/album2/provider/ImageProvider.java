/*
 * Reads the device's external images through MediaStore and turns them into folders (BucketInfo)
 * and image lists (ImageInfo). initBucket queries distinct bucket ids, then runs one getData query
 * per bucket for its count, name and newest image, and finally reorders the folders by name.
 * initData lists the images of one bucket, highest id first. getAllBucketInfo instead runs a
 * single query over all images, groups them in memory by display name and puts an entry holding
 * every image first. initBucket and initData print and swallow exceptions, so callers can get
 * partial results.
 */
package com.zenvenia.mami.album2.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.zenvenia.mami.album2.util.ContentResolverUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

/**
 * Picture query interface
 */
public class ImageProvider {

    /**
     * Init Image date parameters
     */
    public static List<BucketInfo> initBucket(Context mContext) {
        List<BucketInfo> mDirs = new ArrayList<BucketInfo>();
        try {
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            // Placed in the projection so that the query returns one row per distinct bucket id.
            String[] proj = {"DISTINCT bucket_id"};
            String sortOrder = MediaStore.Images.Media.BUCKET_ID + " ASC";
            ContentResolver cr = mContext.getContentResolver();
            Cursor cursor = cr.query(uri, proj, null, null, sortOrder);
            // This works out to a non-null cursor with at least one row; a null or empty result
            // makes the method return null.
            if (cursor != null && (cursor == null || cursor.moveToFirst())) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {

                    String bucketID = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
                    BucketInfo mItem = getData(mContext, bucketID);
                    if (mItem != null) {
                        // Folders with no matching images are dropped, and so are folders whose
                        // cover path shows a hidden directory.
                        if ((!mDirs.contains(mItem.getDirID())) && mItem.getDirItemNum() > 0) {
                            if (!isHidedFolder(mItem.getPicPath())) {
                                mDirs.add(mItem);
                            }
                        }
                    }
                    cursor.moveToNext();
                }
                cursor.close();

                // Orders folders in tiers: 100MEDIA or Camera (any case), then MTXX, then DCIM
                // (any case) and the other listed names, then the rest in bucket-id order.
                // LinkedHashSet keeps insertion order and skips entries already added, so each
                // folder appears once. For example, [A, Camera, DCIM] becomes [Camera, DCIM, A].
                if (mDirs.size() > 1) {
                    LinkedHashSet<BucketInfo> sortData = new LinkedHashSet<BucketInfo>();
                    for (int i = 0; i < mDirs.size(); i++) {
                        String mDir = mDirs.get(i).getDirName();
                        if (mDir.equalsIgnoreCase("100MEDIA") || mDir.equalsIgnoreCase("Camera")) {
                            sortData.add(mDirs.get(i));
                        }
                    }
                    for (int i = 0; i < mDirs.size(); i++) {
                        if (mDirs.get(i).getDirName().equals("MTXX")) {
                            sortData.add(mDirs.get(i));
                        }
                    }

                    for (int i = 0; i < mDirs.size(); i++) {
                        String mDir = mDirs.get(i).getDirName();
                        if (mDir.equalsIgnoreCase("DCIM") || mDir.equals("MTTT") || mDir.equals("MTXJ") || mDir.equals("MYXJ") || mDir.equals("MTGIF")) {
                            sortData.add(mDirs.get(i));
                        }
                    }
                    for (int i = 0; i < mDirs.size(); i++) {
                        if (!sortData.contains(mDirs.get(i))) {
                            sortData.add(mDirs.get(i));
                        }
                    }
                    mDirs.clear();
                    mDirs.addAll(sortData);
                }
            } else {
                mDirs = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mDirs;
    }

    /**
     * A "/." segment marks a dot-prefixed directory or file: "/sdcard/.thumbs/a.jpg" gives true,
     * while null or empty gives false.
     */
    private static boolean isHidedFolder(String srcPath) {
        boolean hide = false;
        if (!TextUtils.isEmpty(srcPath)) {
            hide = srcPath.contains("/.");
        }
        return hide;
    }

    /**
     * Query bucket info by bucket id
     */
    private static BucketInfo getData(Context context, String dirID) {

        if (dirID == null) {
            return null;
        }
        BucketInfo mItem = null;
        try {
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] intProjection = new String[]{MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.Media.DATA};
            // The same bucket-plus-five-MIME-types filter as initData, so a folder's count matches
            // the length of its image list.
            String selection = MediaStore.Images.Media.BUCKET_ID + "=? AND " + MediaStore.Images.Media.MIME_TYPE
                    + " in (?,?,?,?,?)";
            String[] selectionArgs = new String[]{dirID, "image/png", "image/jpeg", "image/jpg", "image/bmp",
                    "image/gif"};
            // Highest id first, so the first row gives the cover image.
            String sortOrder = MediaStore.Images.Media._ID + " DESC ";
            Cursor cur = context.getContentResolver().query(uri, intProjection, selection, selectionArgs, sortOrder);
            mItem = new BucketInfo();
            mItem.setDirID(dirID);
            // Counted before moving to the first row. An empty bucket keeps a null name and cover
            // with count 0, and initBucket then drops it.
            mItem.setDirItemNum(cur.getCount());
            if (cur.moveToFirst()) {
                mItem.setDirName(cur.getString(cur.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)));
                mItem.setPicPath(cur.getString(cur.getColumnIndex(MediaStore.Images.Media.DATA)));
                mItem.setLastModified(-1);
            }
            cur.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mItem;
    }

    /**
     * Query data from the specified bucket by bucket ID
     */
    public static List<ImageInfo> initData(Context context, String bucketId) {
        // A null id returns null, while a failed query returns an empty or partial list.
        if (bucketId == null) {
            return null;
        }
        List<ImageInfo> mThumbs = null;
        Cursor cursor = null;
        try {
            mThumbs = new ArrayList<ImageInfo>();
            final Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            final String[] projection = new String[]{MediaStore.Images.ImageColumns._ID,
                    MediaStore.Images.ImageColumns.DATA};
            final String selection = MediaStore.Images.ImageColumns.BUCKET_ID + "=? AND "
                    + MediaStore.Images.Media.MIME_TYPE + " in (?,?,?,?,?)";
            final String[] selectionArgs = new String[]{bucketId, "image/png", "image/jpeg", "image/jpg", "image/bmp",
                    "image/gif"};
            final String sortOrder = MediaStore.Images.ImageColumns._ID + " DESC ";
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);

            // On an empty cursor, moveToFirst leaves isAfterLast true, so the loop is skipped and
            // the list stays empty.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ImageInfo mItem = new ImageInfo();
                // Appends the row id to the collection Uri, so id 42 gives .../images/media/42.
                mItem.setImageUri(ContentUris.withAppendedId(uri, cursor.getLong(cursor.
                        getColumnIndex(MediaStore.Images.Media._ID))));
                mItem.setImagePath(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
                mThumbs.add(mItem);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            // Closes the cursor on both success and failure.
            if (cursor != null) {
                cursor.close();
            }
        }
        return mThumbs;

    }

    /**
     * Groups by BUCKET_DISPLAY_NAME, not by bucket id, so two directories with the same display
     * name become one folder. There is no catch here, so query exceptions reach the caller.
     */
    public static List<BucketInfo> getAllBucketInfo(Context context) {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] needInfos = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        LinkedHashMap<String, Integer> mNames = new LinkedHashMap<String, Integer>();
        LinkedHashMap<String, ImageInfo> mData = new LinkedHashMap<String, ImageInfo>();
        LinkedHashMap<String, List> mImageData = new LinkedHashMap<String, List>();
        ArrayList<ImageInfo> allPhoto = new ArrayList<ImageInfo>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                needInfos,
                "", null, "date_added DESC");
        if (cursor == null) {
            // No media provider answered; AlbumActivity shows no folders.
            return null;
        }
        while (cursor.moveToNext()) {
            // Index 2 is BUCKET_DISPLAY_NAME, by its position in needInfos.
            String name = cursor.getString(2);
            ImageInfo imageInfo = new ImageInfo();
            imageInfo.setImageUri(ContentUris.withAppendedId(uri, cursor.getLong(cursor.
                    getColumnIndex(MediaStore.Images.Media._ID))));
            imageInfo.setImagePath(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
            allPhoto.add(imageInfo);
            // The first row for a name sets the count to 1, records the cover and starts the list;
            // later rows add 1 and append. Rows named X, Y, X give X:2 and Y:1, in that order.
            if (!mNames.containsKey(name)) {
                mNames.put(name, 1);
                mData.put(name, imageInfo);
                List<ImageInfo> imageInfoList = new LinkedList<ImageInfo>();
                imageInfoList.add(imageInfo);
                mImageData.put(name, imageInfoList);
            } else {
                int newCount = mNames.get(name) + 1;
                mNames.put(name, newCount);
                List<ImageInfo> imageInfoList = mImageData.get(name);
                imageInfoList.add(imageInfo);
            }

        }
        List<BucketInfo> mFolderData = new ArrayList<BucketInfo>();
        // After the loop the cursor is past the end, so it is rewound to reach the newest image
        // for the all-images cover. That entry is added only when at least one row exists, and its
        // list shares the same ImageInfo objects as the folder lists.
        if (cursor.moveToFirst()) {
            ImageInfo imageInfo = new ImageInfo();
            imageInfo.setImageUri(ContentUris.withAppendedId(uri, cursor.getLong(cursor.
                    getColumnIndex(MediaStore.Images.Media._ID))));
            imageInfo.setImagePath(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
            BucketInfo bucketInfo = new BucketInfo();
            bucketInfo.setDirName("全部图片");
            bucketInfo.setDirPath("全部图片");
            bucketInfo.setPicPath(imageInfo.getImagePath());
            bucketInfo.setDirItemNum(cursor.getCount());
            bucketInfo.setImageInfos(allPhoto);
            mFolderData.add(bucketInfo);
        }
        // Folders come in order of first appearance, which means the folder with the newest image
        // comes first.
        for (String item : mNames.keySet()) {
            ImageInfo info = mData.get(item);
            Integer count = mNames.get(item);
            BucketInfo bucketInfo = new BucketInfo();
            bucketInfo.setDirName(item);
            bucketInfo.setDirPath(item);
            bucketInfo.setPicPath(info.getImagePath());
            bucketInfo.setDirItemNum(count);
            bucketInfo.setImageInfos(mImageData.get(item));
            mFolderData.add(bucketInfo);
        }
        cursor.close();
        return mFolderData;
    }


    /**
     * Resolve the file path of an image from its Uri
     */
    public static String getImagePath(Context context, Uri imageUri) {
        // Delegates to ContentResolverUtil.getRealPathFromUri.
        return ContentResolverUtil.getRealPathFromUri(context, imageUri);
    }
}
