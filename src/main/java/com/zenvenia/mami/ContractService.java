package com.zenvenia.mami;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.zenvenia.mami.dataimpl.beans.CMContactBean;
import com.zenvenia.mami.dataimpl.beans.ContactBean;
import com.zenvenia.mami.dataimpl.beans.UserBean;
import com.zenvenia.mami.db.DBHelper;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.events.NoneLocalContactEvent;
import com.zenvenia.mami.events.SyncContactEvent;
import com.zenvenia.mami.netimpl.HttpRequestTool;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.SyncContactApi;
import com.zenvenia.mami.netimpl.api.UploadContactApi;
import com.zenvenia.mami.utils.Debug;
import com.zenvenia.mami.utils.LetterUtils;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Contact sync: reads the phone's contacts, uploads them (12918), fetches which of them use the
 * app (12917), stores those with DBHelper and posts a SyncContactEvent. Before the upload, a
 * NoneLocalContactEvent tells whether the phone gave any contact (none without the contacts
 * permission); with none, only the fetch is done.
 */
public class ContractService {

    private static final String TAG = "ContractService";
    private static ContractService instance;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            boolean success = msg.arg2 == 1001;
            switch (msg.arg1) {
                case 12918:
                    if (success) {
                        requestMatches();
                    } else {
                        finish(false, null);
                    }
                    break;
                case 12917:
                    if (success) {
                        @SuppressWarnings("unchecked")
                        ArrayList<CMContactBean> contacts = msg.obj instanceof ArrayList
                                ? (ArrayList<CMContactBean>) msg.obj : new ArrayList<CMContactBean>();
                        save(contacts);
                        finish(true, contacts);
                    } else {
                        finish(false, null);
                    }
                    break;
            }
        }
    };

    public static synchronized ContractService getInstance() {
        if (instance == null) {
            instance = new ContractService();
        }
        return instance;
    }

    /**
     * Syncs when a user is logged in and the last sync is 12 hours old (or there was none).
     */
    public void autoSyncContact() {
        Context context = MamiApplication.getApplication();
        if (LocalDataPersistence.hasUserLogin(context) && LocalDataPersistence.needSyncContact(context)) {
            syncContact();
        }
    }

    public void syncContact() {
        new AsyncTask<Void, Void, ArrayList<ContactBean>>() {
            @Override
            protected ArrayList<ContactBean> doInBackground(Void... params) {
                return readContacts(MamiApplication.getApplication());
            }

            @Override
            protected void onPostExecute(ArrayList<ContactBean> contacts) {
                NoneLocalContactEvent event = new NoneLocalContactEvent();
                event.noneLacalContact = contacts.isEmpty();
                EventBus.getDefault().post(event);
                if (contacts.isEmpty()) {
                    requestMatches();
                    return;
                }
                UploadContactApi api = new UploadContactApi();
                api.serial = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
                api.contacts = contacts;
                HttpRequestTool.request(handler, RequestEntity.post(12918, false, api));
            }
        }.execute();
    }

    private void requestMatches() {
        SyncContactApi api = new SyncContactApi();
        api.serial = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
        HttpRequestTool.request(handler, RequestEntity.get(12917, false, api));
    }

    /**
     * The phone's contacts with a number (spaces and dashes taken out); none without the
     * permission or a contacts provider.
     */
    private static ArrayList<ContactBean> readContacts(Context context) {
        ArrayList<ContactBean> contacts = new ArrayList<ContactBean>();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            return contacts;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                String number = cursor.getString(1);
                if (TextUtils.isEmpty(number)) {
                    continue;
                }
                ContactBean contact = new ContactBean();
                contact.realName = cursor.getString(0);
                contact.telPhone = number.replaceAll("[\\s-]", "");
                contacts.add(contact);
            }
        } catch (Exception e) {
            Debug.w(TAG, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return contacts;
    }

    /**
     * Gives each contact its name (the user's nickname when the contact has none) and the pinyin
     * the contact list groups and searches by, then stores the contacts and their users.
     */
    private static void save(ArrayList<CMContactBean> contacts) {
        List<UserBean> users = new ArrayList<UserBean>();
        for (CMContactBean contact : contacts) {
            UserBean user = contact.getUser();
            if (user != null) {
                users.add(user);
                if (TextUtils.isEmpty(contact.getRealName())) {
                    contact.setRealName(user.getNick_name());
                }
            }
            String name = contact.getRealName();
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            if (LetterUtils.isHanzi(name)) {
                contact.setPy(LetterUtils.converterToFirstSpell(name).toUpperCase());
                contact.setAllpy(LetterUtils.converterToSpell(name));
            } else {
                contact.setPy(String.valueOf(name.toUpperCase().charAt(0)));
                contact.setAllpy(name);
            }
        }
        DBHelper.insertUsers(users);
        DBHelper.saveCMContact(contacts);
    }

    private void finish(boolean success, ArrayList<CMContactBean> contacts) {
        SyncContactEvent event = new SyncContactEvent();
        event.success = success;
        event.cmContactBeans = contacts;
        EventBus.getDefault().post(event);
    }
}
