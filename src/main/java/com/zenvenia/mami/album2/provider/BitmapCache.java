/*
 * Keeps bitmaps by string key in one lazily created shared instance. Replacing or removing an
 * entry recycles the old bitmap, so a bitmap returned by getBitmap becomes unusable once its key
 * is removed or given a different bitmap. The exchange methods expect keys made of a Uri's string
 * plus a position index, and they move bitmaps between positions without recycling them.
 */
package com.zenvenia.mami.album2.provider;

import android.graphics.Bitmap;
import android.net.Uri;

import com.zenvenia.mami.utils.Debug;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Wapper the bitmap in here when use it
 */
public class BitmapCache {
    /**
     * Cache instance
     */
    private static BitmapCache cache = null;
    private Hashtable<String, Bitmap> hashRefs = null;

    private BitmapCache() {
        hashRefs = new Hashtable<String, Bitmap>();
    }

    /**
     * Get BitmapCache Instance
     */
    public static BitmapCache getInstance() {
        if (cache == null) {
            cache = new BitmapCache();
        }
        return cache;
    }

    /**
     * Store bitmap in to cache
     */
    public void putBitmap(Bitmap bmp, String key) {
        // Putting the same bitmap again under its key keeps it as is. A different bitmap recycles
        // the old one first, and an absent key finds nothing to remove. Hashtable rejects a null
        // bitmap or key with a NullPointerException.
        if (hashRefs.get(key) != bmp) {
            removeBitmap(key);
        }
        hashRefs.put(key, bmp);
    }

    /**
     * Get the bitmap data from cache by key
     */
    public Bitmap getBitmap(String pKey) {
        Bitmap bmp = null;
        if (hashRefs.containsKey(pKey)) {
            bmp = hashRefs.get(pKey);
        }
        return bmp;
    }

    /**
     * Recycles each live bitmap and drops its entry, leaving the table empty.
     */
    private void cleanCache() {
        String lKey = null;
        Enumeration<String> lKeys = hashRefs.keys();
        while (lKeys.hasMoreElements()) {
            lKey = (String) lKeys.nextElement();
            Bitmap lBitmap = (Bitmap) hashRefs.get(lKey);

            if (lBitmap != null && !lBitmap.isRecycled()) {
                lBitmap.recycle();
                Debug.w("cleanCache =============recycle bitmap=======");
            }

            hashRefs.remove(lKey);
        }
    }

    /**
     * Force clean the cache
     */
    public void clearCache() {
        cleanCache();
        hashRefs.clear();
        System.gc();
        System.runFinalization();
    }

    public void removeBitmap(String pKey) {
        Bitmap lBitmap = null;
        if (hashRefs.containsKey(pKey)) {

            lBitmap = hashRefs.get(pKey);

            if (lBitmap != null && !lBitmap.isRecycled()) {
                lBitmap.recycle();
                Debug.w("removeBitmap =============recycle bitmap=======");
            }
            hashRefs.remove(pKey);
        }
    }


    /**
     * Exchange bitmap data between uri1 and uri2 by position
     */
    public void exchangeBitmapByKey(Uri uriFrom, Uri uriTo, int fromIndex, int toIndex) {
        Bitmap lBitmap1 = null,
                lBitmap2 = null;
        // With uriFrom A, fromIndex 1, uriTo B and toIndex 3, key A1 moves to A3 and B3 moves to
        // B1. Nothing moves unless both keys exist, and any bitmap already stored under a target
        // key is replaced without being recycled.
        String lKey1 = uriFrom.toString() + fromIndex,
                lKey2 = uriTo.toString() + toIndex;
        if (hashRefs.containsKey(lKey1) && hashRefs.containsKey(lKey2)) {
            lBitmap1 = hashRefs.get(lKey1);
            hashRefs.remove(lKey1);

            lBitmap2 = hashRefs.get(lKey2);
            hashRefs.remove(lKey2);

            hashRefs.put(uriFrom.toString() + toIndex, lBitmap1);
            hashRefs.put(uriTo.toString() + fromIndex, lBitmap2);
        }

    }


    /**
     * Exchange bitmap data between Uris
     */
    public void exchangeBitmapByArray(Uri[] Uris, int[] bitmapContainer) {
        String key1;
        String key2;
        Bitmap bmp;
        // Every old key is removed before any new key is written, so a bitmap moved onto a
        // position whose old entry comes later in the array is not removed again. Uris must have
        // at least as many entries as bitmapContainer, and a missing key yields null, which
        // Hashtable.put rejects.
        Bitmap[] moved = new Bitmap[bitmapContainer.length];
        for (int i = 0; i < bitmapContainer.length; i++) {
            key1 = Uris[i].toString() + i;
            moved[i] = hashRefs.get(key1);

            hashRefs.remove(key1);
        }
        for (int i = 0; i < bitmapContainer.length; i++) {
            key2 = Uris[i].toString() + bitmapContainer[i];
            bmp = moved[i];
            hashRefs.put(key2, bmp);
        }
    }
}
