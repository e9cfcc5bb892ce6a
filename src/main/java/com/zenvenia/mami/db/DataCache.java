/*
 * Caches data across app restarts with Java serialization, one file per key under
 * filesDir/DataCache. loadLastData and saveLastData do all file access and lock on the class, so a
 * read never sees a half-written file from another thread. The login-user and last-message helpers
 * route through them with fixed keys. getLoginUserModel only trusts a saved user whose code
 * matches the current login id; otherwise it falls back to the database. clearCache removes every
 * file, and with them all keys.
 */
package com.zenvenia.mami.db;

import android.content.Context;

import com.zenvenia.mami.dataModel.UserModel;
import com.zenvenia.mami.dataimpl.beans.MessageBean;
import com.zenvenia.mami.utils.Debug;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The last data each screen loaded (lists, messages, small values) and the logged-in user, kept as
 * serialized files in the app's files folder under a key, so they survive a restart of the app.
 * Every load reads a fresh copy.
 */
public class DataCache {

    private static final String TAG = "DataCache";
    private static final String DIR = "DataCache";
    private static final String KEY_LOGIN_USER = "LOGIN_USER";
    private static final String KEY_LAST_MESSAGE = "LAST_MESSAGE_";

    /**
     * The object last saved under key, or null when there is none or it can't be read back (for
     * example after its class changed).
     */
    public static synchronized Object loadLastData(Context context, String key) {
        File file = file(context, key);
        if (!file.exists()) {
            return null;
        }
        try {
            // Any failure, including a class that no longer matches the saved bytes, is caught
            // below and turns into null rather than an exception.
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
            try {
                // Each call deserializes a new object, so a caller changing the result does not
                // change what is stored.
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Debug.w(TAG, "loadLastData " + key + ": " + e);
            return null;
        }
    }

    /**
     * Keeps data (Serializable) under key, replacing what was there; null removes it.
     */
    public static synchronized void saveLastData(Context context, Object data, String key) {
        File file = file(context, key);
        if (data == null) {
            file.delete();
            return;
        }
        // The check comes before the file is opened, so rejecting a value leaves the previously
        // saved one in place.
        if (!(data instanceof Serializable)) {
            Debug.w(TAG, "saveLastData " + key + ": not Serializable " + data.getClass().getName());
            return;
        }
        try {
            // Needed on the first save, when the DataCache folder does not exist yet.
            file.getParentFile().mkdirs();
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
            try {
                out.writeObject(data);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            Debug.w(TAG, "saveLastData " + key + ": " + e);
            // Removes a partly written file, so a later load finds nothing instead of failing on
            // truncated data.
            file.delete();
        }
    }

    /**
     * The logged-in user as last saved, or, when none of that user is saved, the user's row in
     * the database. Null when nobody is logged in.
     */
    public static UserModel getLoginUserModel(Context context) {
        if (!LocalDataPersistence.hasUserLogin(context)) {
            return null;
        }
        Object saved = loadLastData(context, KEY_LOGIN_USER);
        // If user A's data is still saved after user B logs in, the codes differ, so A's object is
        // ignored and B's database row is returned.
        if (saved instanceof UserModel && ((UserModel) saved).getUserCode() != null
                && ((UserModel) saved).getUserCode().equals(LocalDataPersistence.getUserID(context))) {
            return (UserModel) saved;
        }
        return DataBaseHelper.getLoginUserModel(context);
    }

    public static void setLoginUserModel(Context context, UserModel userModel) {
        saveLastData(context, userModel, KEY_LOGIN_USER);
    }

    /**
     * Keeps the newest message of its type (under "LAST_MESSAGE_" + type).
     */
    public static void setLastMessage(Context context, MessageBean messageBean) {
        // A null messageBean throws here. Each type keeps only its latest message: a type of 3 is
        // stored under LAST_MESSAGE_3, replacing the earlier one.
        saveLastData(context, messageBean, KEY_LAST_MESSAGE + messageBean.getType());
    }

    /**
     * Forgets everything kept here, the logged-in user included.
     */
    public static synchronized void clearCache(Context context) {
        // listFiles returns null when the folder was never created, which means nothing has been
        // saved yet.
        File[] files = new File(context.getFilesDir(), DIR).listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    private static File file(Context context, String key) {
        // Every character outside letters, digits, '_', '.' and '-' becomes '_', so "home/list 1"
        // maps to "home_list_1". Distinct keys can therefore share a file, as "a b" and "a/b" do.
        return new File(new File(context.getFilesDir(), DIR), key.replaceAll("[^A-Za-z0-9_.-]", "_"));
    }
}
