/*
 * Keeps two unread counters for trade news in shared preferences, so they outlive the process.
 * load reads them into a new object. Each mutator changes the fields, saves both counts, and posts
 * an UnReadEvent carrying this object on the default EventBus. Loaded objects are separate copies,
 * so whichever copy changes last decides what is stored.
 */
package com.zenvenia.mami.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.events.UnReadEvent;

import de.greenrobot.event.EventBus;

/**
 * The unread counts of the trade news (sold and bought), kept in preferences. Every change is
 * saved and posted as an UnReadEvent.
 */
public class UnRead {

    private static final String PREFS = "UnRead";
    private static final String KEY_MY_SEND = "my_send";
    private static final String KEY_MY_BUY = "my_buy";

    /** Unread news of the products the user sold. */
    private int my_send;
    /** Unread news of the products the user bought. */
    private int my_buy;

    /**
     * The counts as last saved.
     */
    public static UnRead load() {
        SharedPreferences sp = prefs();
        UnRead unRead = new UnRead();
        // Missing keys read as 0, so a fresh install starts with no unread news.
        unRead.my_send = sp.getInt(KEY_MY_SEND, 0);
        unRead.my_buy = sp.getInt(KEY_MY_BUY, 0);
        return unRead;
    }

    public int getMy_send() {
        return my_send;
    }

    public int getMy_buy() {
        return my_buy;
    }

    public int getTotalUnread() {
        return my_send + my_buy;
    }

    /**
     * Takes count read news off the sold count, not below 0.
     */
    public void removeSend(int count) {
        // Example: with 3 unread, removeSend(5) leaves 0 rather than -2.
        my_send = Math.max(0, my_send - count);
        changed();
    }

    /**
     * Takes count read news off the bought count, not below 0.
     */
    public void removeBuy(int count) {
        my_buy = Math.max(0, my_buy - count);
        changed();
    }

    public void clearUnread() {
        my_send = 0;
        my_buy = 0;
        changed();
    }

    private void changed() {
        // commit writes synchronously before the event is posted, so a subscriber that calls load
        // sees the new values.
        prefs().edit().putInt(KEY_MY_SEND, my_send).putInt(KEY_MY_BUY, my_buy).commit();
        // Subscribers receive this object itself, so they read the same counts that were just
        // saved.
        EventBus.getDefault().post(new UnReadEvent(this));
    }

    private static SharedPreferences prefs() {
        return MamiApplication.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
