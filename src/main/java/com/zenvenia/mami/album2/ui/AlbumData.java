/*
 * Keeps the picker's selection as an ordered list of image URIs. The list is capped by the static
 * MAX_PUZZLE_IMAGE_COUNT, which AlbumActivity sets from its launch intent, and needs at least one
 * image to confirm. A separate URI list and map track views for selected URIs: the list may hold
 * one URI several times, while the map holds one view per URI. Path lookups go through
 * ImageProvider.
 */
package com.zenvenia.mami.album2.ui;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.album2.provider.ImageProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AlbumData {

    /**
     * Static and public, so a value set by one activity applies to every instance. The lists below
     * only use it as a starting capacity.
     */
    public static int MAX_PUZZLE_IMAGE_COUNT = 4;

    private static final int MIN_PUZZLE_IMAGE_COUNT = 1;

    private ArrayList<Uri> mListImageUri = new ArrayList<Uri>(
            MAX_PUZZLE_IMAGE_COUNT);
    private Map<Uri,View> mSelectView = new HashMap<Uri,View>(MAX_PUZZLE_IMAGE_COUNT);
    private ArrayList<Uri> mSelectUri = new ArrayList<Uri>(
            MAX_PUZZLE_IMAGE_COUNT);

    public void addView(Uri uri,View v) {
        mSelectUri.add(uri);
        mSelectView.put(uri, v);
    }

    public View getView(Uri uri){
        return mSelectView.get(uri);
    }

    /**
     * Example: with [a, b, a], removing a leaves [b, a] and keeps a's view. Removing a again
     * leaves [b] and drops the view.
     */
    public void removeView(Uri uri) {
        int count = mSelectUri.size();
        int itemCount = 0;
        for(int i = 0;i<count;i++){
            if(mSelectUri.get(i).equals(uri)){
                itemCount++;
            }
        }
        if(itemCount>1){
            for(int i = 0;i<count;i++){
                if(mSelectUri.get(i).equals(uri)){
                    mSelectUri.remove(i);
                    break;
                }
            }
        }else{
            mSelectUri.remove(uri);
            mSelectView.remove(uri);
        }
    }

    public void removeAllView(){
        mSelectView.clear();
        mSelectUri.clear();
    }

    /**
     * Checks the view list, not the selection, while isSelected checks the selection.
     */
    public boolean isContains(Uri pUri) {
        return mSelectUri.contains(pUri);
    }

    /**
     * Replaces the selection with those given URIs that still resolve to an existing file, keeping
     * their order.
     */
    public void initData(ArrayList<Uri> lUris) {
        mListImageUri.clear();
        for(Uri uri : lUris){
            String path = ImageProvider.getImagePath(MamiApplication.getApplication(), uri);
            if(path!=null){
                File file = new File(path);
                if(file.exists()){
                    mListImageUri.add(uri);
                }
            }

        }
    }

    /**
     * Returns the live list, so changes the caller makes change the selection.
     */
    public ArrayList<Uri> getAllDataUri() {
        return mListImageUri;
    }

    /**
     * Paths that resolve empty are skipped, so positions may not match getAllDataUri.
     */
    public ArrayList<String> getAllDataPath() {
        ArrayList<String> datas = null;
        if(mListImageUri!=null) {
             datas = new ArrayList<String>();
            for (Uri uri : mListImageUri) {
                String path = ImageProvider.getImagePath(MamiApplication.getApplication(), uri);
                if (!TextUtils.isEmpty(path)) {
                    datas.add(path);
                }
            }
        }
        return datas;
    }

    public int getImageCount() {
        return mListImageUri.size();
    }

    /**
     * Example: with the default limit of 4, three selected images allow one more.
     */
    public boolean allowAdded() {
        return getImageCount() < MAX_PUZZLE_IMAGE_COUNT;
    }

    public int getMaxImageCount() {
        return MAX_PUZZLE_IMAGE_COUNT;
    }

    public int getMinImageCount() {
        return MIN_PUZZLE_IMAGE_COUNT;
    }

    public boolean isSelected(Uri pImageUri) {
        return mListImageUri.contains(pImageUri);
    }

    public void add(Uri pImageUri) {
        mListImageUri.add(pImageUri);
    }

    public void remove(Uri pImageUri) {
        mListImageUri.remove(pImageUri);
    }
    /**
     * An index at or past the end is ignored.
     */
    public void remove(int index) {
        if(index<getImageCount()) {
            mListImageUri.remove(index);
        }
    }

    public int getIndex(Uri pImageUri) {
        return mListImageUri.indexOf(pImageUri);
    }

    public Uri getData(int pIndex) {
        return mListImageUri.get(pIndex);
    }

    public void clear() {
        mListImageUri.clear();
    }

}
