/*
 * Static helpers that move between image content URIs and file paths. They copy a URI's bytes to a
 * file, turn a URI into a path by its scheme or string prefix, open a stream with a path fallback,
 * and register files with the media scanner and MediaStore. getRealPathFromUri dispatches to
 * resolveDocumentProviderUri or resolveMediaUri, and openInputStream calls it only after the
 * content resolver fails. Many failures are printed and surface as a false or null result rather
 * than an exception.
 */
package com.zenvenia.mami.album2.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.utils.Debug;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

public class ContentResolverUtil {
    
    /**
     * 保存uri的文件内容到本地路径
     */
    public static boolean saveUriContent(final Context pContext, final Uri pSrcUri, final String pDstFilePath) {
        // Copies in 8 KB chunks and overwrites any existing file. A null source URI returns false
        // without touching the destination.
        boolean res = false;
        
        if (null != pSrcUri) {
            File dstFile = null;
            try {
                dstFile = new File(pDstFilePath);
                InputStream ins = pContext.getContentResolver().openInputStream(pSrcUri);
                byte[] mByte = new byte[8192];
                int bt = 0;
                FileOutputStream fos = new FileOutputStream(dstFile, false);
                BufferedOutputStream bos = new BufferedOutputStream(fos);
                BufferedInputStream bis = new BufferedInputStream(ins);
                while ((bt = bis.read(mByte, 0, mByte.length)) != -1) {
                    bos.write(mByte, 0, bt);
                }
                bos.flush();
                bos.close();
                bis.close();
                ins.close();
                fos.close();

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }finally{
                // Success is judged only by the destination existing afterwards, so a copy that
                // stopped partway still returns true.
                if (null != dstFile && dstFile.exists()) {
                    res = true;
                }
            }
        }
        return res;
    }

    /**
     * Resolves the file system path for the given Uri.
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        String ret = null;
        if (uri != null) {
            String scheme = uri.getScheme();
            if (!TextUtils.isEmpty(scheme)) {
                // Matches on the whole URI string and is checked before the file scheme.
                if (uri.toString().startsWith("content://com.android.providers")) {
                    ret = resolveDocumentProviderUri(context, uri);
                } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                    String uriStr = uri.toString();
                    int cutIndex = ContentResolver.SCHEME_FILE.length() + "://".length();
                    if (uriStr.length() > cutIndex) {
                        ret = uriStr.substring(cutIndex);
                    }
                } else if (uri.toString().startsWith("content://media")) {
                    ret = resolveMediaUri(context, uri);
                }
            }
        }

        return ret;
    }

    /**
     * Takes the text after the last '%', then the text after the last 'A' within that, as an _ID.
     * It then looks that ID up in the external images table and returns its DATA column. If an
     * exception is thrown, it returns whatever had been read so far.
     */
    private static String resolveDocumentProviderUri(Context context, Uri uri) {
        String result = null;
        Cursor cursor = null;
        try {
            String temp = uri.toString();
            int k = temp.lastIndexOf("%");
            String sTemp = temp.substring(k + 1, temp.length());
            String wholeID = sTemp.substring(sTemp.lastIndexOf("A") + 1, sTemp.length());
            String[] selargs = { wholeID };
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, // 投影为空时返回所有列
                    MediaStore.Images.Media._ID + " = ?", selargs, null);
            // 定义列索引数
            int DATA_COLUMN_INDEX = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (cursor != null) {
                // Every row is read, so the last matching row's path wins.
                while (cursor.moveToNext()) {
                    result = cursor.getString(DATA_COLUMN_INDEX);
                }
            } else {
                result = "";
            }
            return result;
        } catch (Exception ex) {
            ex.printStackTrace();
            return result;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
    
    /**
     * Asks the URI itself for its DATA column. With no rows the result stays null, and with no
     * cursor at all the URI's path component is returned.
     */
    public static String resolveMediaUri(Context pContext, Uri contentUri) {
         String finalFilePath = null;
        if (contentUri != null) {
            // 将contentUri中的路径解析为字符串
            String[] projs = { MediaStore.Images.Media.DATA };
            // 通过contentUri来获取指定文件的Cursor对象
            Cursor cursor = pContext.getContentResolver().query(contentUri, projs, null, null, null);
            if (cursor != null) {
            // 得到图片的路径
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // 将游标移动到头部
            cursor.moveToFirst();
            if (cursor.getCount() != 0) {
                finalFilePath = cursor.getString(column_index);
            }
            cursor.close();
            } else {
                finalFilePath = contentUri.getPath();
            }
        }
        return finalFilePath;
    }
    
    /**
     * The file-path fallback is tried only after a FileNotFoundException; if both attempts fail,
     * the result is null.
     */
    public static InputStream openInputStream(Context context, Uri uri) {
        InputStream inputStream = null;
        boolean tryAgain = false;
        try {
            inputStream = context.getContentResolver().openInputStream(uri);
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
            tryAgain = true;
        }

        if (tryAgain) {
            String filepath = getRealPathFromUri(context, uri);
            if (filepath != null) {
                try {
                    inputStream = new FileInputStream(filepath);
                }
                catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        return inputStream;
    }
    
    public static void scanMediaStore(String path) {
        try {
            // A null or empty path does nothing.
            if (TextUtils.isEmpty(path)) return;

            String[] paths = { path };

            File files = new File(path);
            if (files.isDirectory() && files.exists()) {
                // A directory is expanded to its direct entries only, each prefixed with the
                // directory path; subdirectories are not entered.
                paths = files.list();
                for (int i = 0; i < paths.length; i++) {
                    paths[i] = path + File.separator + paths[i];
                }
            }
            MediaScannerConnection.scanFile(MamiApplication.getApplication(), paths, null, null);
        } catch (Exception e) {
            Debug.e(e);
        }
    }
    
    /**
     * The MediaStore row is inserted before the scan broadcast, and the returned row URI is
     * discarded.
     */
    public static void insertPictureToMedia(String fName) {
        insertMedia(fName);
        fileScan(fName);
    }

    private static void fileScan(String fName) {
        try {
            Uri data = Uri.parse("file://" + fName);
            MamiApplication.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static Uri insertMedia(String fpath) {
        // The title is the text after the last '/', so "/x/a.jpg" gives "a.jpg". The MIME type is
        // always image/jpeg whatever the extension, and DATE_TAKEN is the current time.
        String title = fpath.substring(fpath.lastIndexOf("/") + 1);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, title);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, title);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DATA, fpath);
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        return MamiApplication.getApplication().getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
}
