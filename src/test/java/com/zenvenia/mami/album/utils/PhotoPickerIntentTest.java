package com.zenvenia.mami.album.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.GridView;

import com.zenvenia.mami.R;
import com.zenvenia.mami.album2.ui.AlbumActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PhotoPickerIntentTest {

    @Test
    public void picksTwoPhotosFromTheDeviceAndReturnsTheirPaths() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        String older = addPhoto(app, "a.jpg", 1);
        String newer = addPhoto(app, "b.jpg", 2);

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoPickerIntent intent = new PhotoPickerIntent(caller);
        intent.setPhotoCount(4);
        intent.setShowCamera(true);
        intent.setShowGif(false);
        intent.setMultiChoose(false);
        caller.startActivityForResult(intent, 2);

        AlbumActivity picker = Robolectric.buildActivity(AlbumActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        GridView grid = null;
        for (int i = 0; i < 250 && (grid == null || grid.getCount() < 2); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            grid = (GridView) picker.findViewById(R.id.album_grid);
            Thread.sleep(20);
        }
        // Newest first: tap both photos, then confirm the choice.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        picker.findViewById(R.id.rl_go_puzzle).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Arrays.asList(newer, older), result.getStringArrayListExtra("SELECTED_PHOTOS"));
    }

    @Test
    public void recreatingThePickerKeepsOneSelector() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        addPhoto(app, "a.jpg", 1);
        PhotoPickerIntent intent = new PhotoPickerIntent(app);
        intent.setPhotoCount(4);

        ActivityController<AlbumActivity> controller = Robolectric.buildActivity(AlbumActivity.class, intent).setup();
        controller.recreate();
        AlbumActivity picker = controller.get();
        for (int i = 0; i < 250 && picker.getSupportFragmentManager().findFragmentById(R.id.album_content) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        int selectors = 0;
        for (Fragment f : picker.getSupportFragmentManager().getFragments()) {
            selectors += f != null && f.getId() == R.id.album_selector ? 1 : 0;
        }
        assertEquals(1, selectors);
    }

    @Test
    public void onlyTheBackKeyClosesThePicker() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        AlbumActivity picker = Robolectric.buildActivity(AlbumActivity.class,
                new PhotoPickerIntent(app)).setup().get();

        picker.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(picker.isFinishing());

        picker.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(picker.isFinishing());
    }

    private static String addPhoto(Application app, String name, long dateAdded) throws Exception {
        File dir = new File(app.getCacheDir(), "DCIM/Camera");
        dir.mkdirs();
        File file = new File(dir, name);
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", file);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DATE_ADDED, dateAdded);
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file.getAbsolutePath();
    }

    /**
     * The device's image list: an in-memory table answering the MediaStore image queries.
     */
    public static class MediaProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
                    + " bucket_display_name TEXT, mime_type TEXT, date_added INTEGER)");
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, db.insert("images", null, values));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            if (uri.getLastPathSegment().matches("\\d+")) {
                selection = "_id=?";
                args = new String[]{uri.getLastPathSegment()};
            }
            return db.query("images", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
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
}
