/*
 * Runs a contact sync against the test backend with a phone address book served by a test
 * ContentProvider. The test signs the demo user in, grants the contacts permission, registers the
 * provider under the contacts authority, then waits on the main Looper for the SyncContactEvent.
 * It checks that both contacts reach the event and the database, keyed by digits-only numbers,
 * that the known phone is linked to the backend's user and that user is stored, and that the
 * unknown number has no user.
 */
package com.zenvenia.mami;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.zenvenia.mami.dataimpl.beans.CMContactBean;
import com.zenvenia.mami.db.DBHelper;
import com.zenvenia.mami.events.SyncContactEvent;

import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Store;
import de.greenrobot.event.EventBus;

/** Contact sync: the phone's contacts (a test provider) go to the stand-in, the matches into DBHelper. */
@RunWith(RobolectricTestRunner.class)
public class ContractServiceTest {

    @Rule
    public StandInRule backend = new StandInRule();

    /** The phone's address book: a stand-in user's phone written with spaces and a dash, and a stranger. */
    public static class PhoneContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(projection);
            // The number is written with spaces and a dash; the asserts expect it stored as plain
            // digits.
            rows.addRow(new Object[]{"Lily", "138 0000-0001"});
            rows.addRow(new Object[]{"Plumber", "13912345678"});
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private SyncContactEvent synced;

    /**
     * The test class itself is the bus subscriber; EventBus finds this method by its name.
     */
    public void onEvent(SyncContactEvent event) {
        synced = event;
    }

    @Test
    public void syncUploadsThePhonesContactsAndStoresTheMatchedUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend.signIn(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Registered under the contacts authority, so contact queries through the ContentResolver
        // reach PhoneContacts.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        EventBus.getDefault().register(this);
        try {
            ContractService.getInstance().syncContact();
            // Waits on the main Looper for the event, and the finally unregisters even when the
            // wait fails.
            StandInRule.waitFor(() -> synced != null);
        } finally {
            EventBus.getDefault().unregister(this);
        }

        assertTrue(synced.success);
        assertEquals(2, synced.cmContactBeans.size());
        Map<String, CMContactBean> stored = new HashMap<>();
        for (CMContactBean contact : DBHelper.getAllCMContactBean()) {
            stored.put(contact.getTelPhone(), contact);
        }
        assertEquals(2, stored.size());
        CMContactBean lily = stored.get("13800000001");
        // The matched contact carries the userCode of the backend user with that phone.
        assertEquals(Store.text(Store.userByPhone("13800000001"), "userCode"), lily.getUserId());
        assertEquals("Lily mum", DBHelper.getUserById(lily.getUserId()).getNick_name());
        // py holds the first letter of the contact's name.
        assertEquals("L", lily.getPy());
        // The number with no backend user is stored without a user id.
        assertNull(stored.get("13912345678").getUserId());
    }
}
