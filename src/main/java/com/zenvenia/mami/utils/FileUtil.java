/*
 * Walks folders recursively to add up their size, formats a byte count in B, KB, MB or GB, and
 * deletes folder contents while a listener hears of each deleted file and can stop the work.
 */
package com.zenvenia.mami.utils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * File sizes and deletion for the cache cleaning.
 */
public class FileUtil {

    /**
     * Told of each deleted file; isCancel stops the deletion at the next file.
     */
    public interface DeleteFileListener {
        void onDeleteFile(String deleteFileName, long deleteFileSize);

        boolean isCancel();
    }

    /**
     * Bytes of the file, or of all files under the folder.
     */
    public static long getFolderSize(File file) {
        if (!file.isDirectory()) {
            // A path that does not exist reports length 0, and a folder that cannot be listed
            // gives a null array and counts as 0.
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * A size for people: 512 gives "512B", 1536 gives "1.50KB", 5242880 gives "5.00MB".
     */
    public static String getSmartSize(Long size) {
        // DecimalFormat takes its decimal mark from the default locale; 2147483648 gives "2.00GB",
        // and a null size throws when it is unboxed.
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024d) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024d * 1024)) + "MB";
        }
        return df.format(size / (1024d * 1024 * 1024)) + "GB";
    }

    /**
     * Deletes everything under the folder (the folder itself stays), telling the listener of each
     * file. A plain file is deleted itself.
     */
    public static void deleteDirectory(File file, DeleteFileListener listener) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Cancellation is checked before each entry at every depth, so a stop leaves
                    // the work half done and keeps the entries already deleted gone.
                    if (listener.isCancel()) {
                        return;
                    }
                    deleteDirectory(child, listener);
                    // A subfolder is deleted only after its content; if a cancel left files in it,
                    // delete fails quietly and the subfolder stays.
                    if (child.isDirectory()) {
                        child.delete();
                    }
                }
            }
        } else {
            // The size is read first because a deleted file reports 0; a file that fails to delete
            // is not reported, and the listener must not be null.
            long size = file.length();
            if (file.delete()) {
                listener.onDeleteFile(file.getName(), size);
            }
        }
    }
}
