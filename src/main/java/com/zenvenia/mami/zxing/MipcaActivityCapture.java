/*
 * Reads a bar code or QR code from a still picture and answers its caller. A path from the intent
 * is read at once in onCreate; otherwise the album button opens a picker for one photo, and
 * onActivityResult passes its first path on. handleImage runs decode on the calling thread and
 * either finishes with RESULT_OK and the text or shows a toast and stays open for another try.
 * decode reads the picture's size first, loads a scaled-down copy, copies its pixels for ZXing,
 * and tries two binarizers in turn.
 */
package com.zenvenia.mami.zxing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.zenvenia.mami.R;
import com.zenvenia.mami.album.utils.PhotoPickerIntent;
import com.zenvenia.mami.base.BaseActivity;
import com.zenvenia.mami.utils.Debug;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * Reads a waybill's bar code (or a QR code) from a picture: the one named by the EXTRA_IMAGE_PATH
 * extra, or one picked from the album. The camera is not used. Answers RESULT_OK with the code's
 * text in the extra "result".
 */
public class MipcaActivityCapture extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "MipcaActivityCapture";

    /**
     * Absolute path of a picture to read at once.
     */
    public static final String EXTRA_IMAGE_PATH = "image_path";

    /**
     * Matches the picker's reply in onActivityResult.
     */
    private static final int REQUEST_PICK_IMAGE = 2;
    /**
     * The longest side, in pixels, that the loaded picture may keep after sampling.
     */
    private static final int MAX_DECODE_SIZE = 1600;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        findViewById(R.id.capture_back).setOnClickListener(this);
        findViewById(R.id.capture_from_album).setOnClickListener(this);

        String path = getIntent().getStringExtra(EXTRA_IMAGE_PATH);
        if (!TextUtils.isEmpty(path)) {
            handleImage(path);
        }
    }

    @Override
    protected void onResponse(int what, int status, Object object) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.capture_back) {
            // Back answers RESULT_CANCELED and ends the screen.
            setResult(RESULT_CANCELED);
            finish();
        } else if (v.getId() == R.id.capture_from_album) {
            PhotoPickerIntent intent = new PhotoPickerIntent(this);
            // One photo only, with no camera entry and no GIFs.
            intent.setPhotoCount(1);
            intent.setShowCamera(false);
            intent.setShowGif(false);
            startActivityForResult(intent, REQUEST_PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a reply without data leaves the screen as it is.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra(PhotoPickerIntent.KEY_SELECTED_PHOTOS);
            if (paths != null && !paths.isEmpty()) {
                handleImage(paths.get(0));
            }
        }
    }

    /**
     * Answers with the code read from the picture, or tells that none was found.
     */
    private void handleImage(String path) {
        String text = decode(path);
        if (text == null) {
            // On failure the screen stays open so another picture can be picked.
            showToast(R.string.capture_not_found);
            return;
        }
        Intent result = new Intent();
        // Callers read the decoded text under "result".
        result.putExtra("result", text);
        setResult(RESULT_OK, result);
        finish();
    }

    private static Bitmap decodeFile(String path, BitmapFactory.Options options) {
        InputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(path));
            // With inJustDecodeBounds set, decodeStream fills in outWidth and outHeight and
            // returns no bitmap, so one helper serves both passes. A read error is logged and
            // gives null.
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            Debug.d(TAG, "can't read " + path + ": " + e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * The text of the first bar code or QR code found in the picture at path; null when there is
     * none or the file is no picture.
     */
    static String decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decodeFile(path, options);
        // Sizes of zero or below mean the file could not be read or is no picture.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Doubles the sample until the longest side fits: 4000x3000 goes 4000, then 2000, then
        // 1000, so the sample is 4.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_DECODE_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // Only the ARGB values are needed, so the bitmap's memory is released as soon as they are
        // copied.
        bitmap.recycle();
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);

        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        // TRY_HARDER spends more time looking; POSSIBLE_FORMATS limits the search to the listed
        // linear formats and QR.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.CODE_128, BarcodeFormat.CODE_39,
                BarcodeFormat.CODE_93, BarcodeFormat.CODABAR, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
                BarcodeFormat.ITF, BarcodeFormat.UPC_A, BarcodeFormat.QR_CODE));
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        try {
            // decodeWithState keeps the hints set above, which ZXing's plain decode would clear.
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (NotFoundException e) {
            // Thin one-dimensional codes are often read better with the global threshold.
            try {
                return reader.decodeWithState(new BinaryBitmap(new GlobalHistogramBinarizer(source))).getText();
            } catch (ReaderException e2) {
                Debug.d(TAG, "no code in " + path);
                return null;
            }
        } catch (ReaderException e) {
            Debug.d(TAG, "no code in " + path + ": " + e);
            return null;
        } finally {
            // Runs on every path, so the reader's internal state is released whether or not a code
            // was found.
            reader.reset();
        }
    }
}
