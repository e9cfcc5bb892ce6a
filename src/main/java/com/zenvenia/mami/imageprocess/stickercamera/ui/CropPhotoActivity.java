/*
 * Decodes the photo, then lets the user move and pinch it under a square frame drawn over a shade.
 * Every gesture edits one matrix, which applyMatrix corrects so the photo always covers the frame
 * before it is shown. The frame is known only after layout, so initFrame runs from a posted task;
 * until then applyMatrix and the shade draw nothing. On confirm the frame is mapped back through
 * the inverse matrix into bitmap pixels. That region is redrawn at most 1024 on its longest side
 * and saved to the cache, and its path goes back with the hide-filter flag passed through.
 */
package com.zenvenia.mami.imageprocess.stickercamera.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenvenia.mami.R;
import com.zenvenia.mami.base.BaseActivity;
import com.zenvenia.mami.utils.Debug;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the photo given as the intent data (a file Uri or a plain path) to a square: the photo is
 * moved and pinched under a fixed square frame. Answers RESULT_OK with the data Uri holding the
 * plain absolute path of the cropped JPEG (for request REQUEST_CROP).
 */
public class CropPhotoActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "CropPhotoActivity";

    public static final int REQUEST_CROP = 6709;

    /**
     * Longest side of the photo while cropping, and of the cropped result.
     */
    private static final int MAX_DECODE_SIZE = 2048;
    private static final int MAX_OUTPUT_SIZE = 1024;

    private ImageView mImageView;
    private View mFrameView;
    private Bitmap mBitmap;
    /**
     * Maps bitmap pixels to area coordinates; the ImageView draws through it and saveCrop inverts
     * it to find the crop.
     */
    private final Matrix mMatrix = new Matrix();
    /**
     * The frame in area coordinates; it stays empty until the area has a size, which the other
     * methods treat as not laid out yet.
     */
    private final RectF mFrame = new RectF();
    private ScaleGestureDetector mScaleDetector;
    private float mLastX;
    private float mLastY;
    /**
     * Id of the finger driving the drag; an id, unlike an index, stays fixed while other fingers
     * come and go.
     */
    private int mActivePointerId = MotionEvent.INVALID_POINTER_ID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_photo);
        findViewById(R.id.crop_cancel).setOnClickListener(this);
        findViewById(R.id.crop_confirm).setOnClickListener(this);

        Uri data = getIntent().getData();
        // Decoded at most 2048 on its longest side to bound memory; a missing Uri or an unreadable
        // file ends the screen as cancelled.
        mBitmap = data == null ? null : decodeBitmap(data.getPath(), MAX_DECODE_SIZE);
        if (mBitmap == null) {
            showToast(R.string.tip_fail_get_img);
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        final FrameLayout area = (FrameLayout) findViewById(R.id.crop_area);
        mImageView = (ImageView) findViewById(R.id.crop_image);
        // MATRIX makes the ImageView draw the bitmap through mMatrix alone.
        mImageView.setScaleType(ImageView.ScaleType.MATRIX);
        mImageView.setImageBitmap(mBitmap);
        mFrameView = new FrameView(this);
        area.addView(mFrameView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mScaleDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales about the fingers' midpoint; applyMatrix then undoes any zoom-out past
                // the frame and clamps the edges again.
                mMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        area.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onAreaTouch(event);
            }
        });
        // Posted so it runs after layout, when the area's size is known; during onCreate that size
        // is still 0.
        area.post(new Runnable() {
            @Override
            public void run() {
                initFrame(area.getWidth(), area.getHeight());
            }
        });
    }

    @Override
    protected void onResponse(int what, int status, Object object) {
    }

    /**
     * The frame is the largest centred square of the area; the photo starts covering it, centred.
     */
    private void initFrame(int width, int height) {
        // For a 1080x1500 area, side is 1080 and the frame spans y 210 to 1290. A 2000x1500 photo
        // gets scale max(0.54, 0.72) = 0.72, so 1440x1080, shifted by (-180, 210) to centre it:
        // the shorter side fills the frame exactly.
        float side = Math.min(width, height);
        if (side <= 0) {
            return;
        }
        mFrame.set((width - side) / 2, (height - side) / 2, (width + side) / 2, (height + side) / 2);
        float scale = Math.max(side / mBitmap.getWidth(), side / mBitmap.getHeight());
        // Reset so that any gesture made before layout is dropped and the start is exact.
        mMatrix.reset();
        mMatrix.postScale(scale, scale);
        mMatrix.postTranslate(mFrame.centerX() - mBitmap.getWidth() * scale / 2,
                mFrame.centerY() - mBitmap.getHeight() * scale / 2);
        applyMatrix();
        mFrameView.invalidate();
    }

    private boolean onAreaTouch(MotionEvent event) {
        // Every event reaches the scale detector first, so it sees the pinch from its start.
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mActivePointerId = event.getPointerId(0);
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE: {
                int index = event.findPointerIndex(mActivePointerId);
                // The index is -1 when the tracked id is missing from this event; the move is then
                // skipped.
                if (index < 0) {
                    break;
                }
                float x = event.getX(index);
                float y = event.getY(index);
                // During a pinch only the scale applies, but the base position still updates so
                // the drag doesn't jump when the pinch ends.
                if (!mScaleDetector.isInProgress()) {
                    mMatrix.postTranslate(x - mLastX, y - mLastY);
                    applyMatrix();
                }
                mLastX = x;
                mLastY = y;
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                // Goes on with the finger that stays.
                int upIndex = event.getActionIndex();
                if (event.getPointerId(upIndex) == mActivePointerId) {
                    // Index 1 if finger 0 lifted, else 0; its position becomes the new base so the
                    // photo doesn't jump.
                    int newIndex = upIndex == 0 ? 1 : 0;
                    mActivePointerId = event.getPointerId(newIndex);
                    mLastX = event.getX(newIndex);
                    mLastY = event.getY(newIndex);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mActivePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
        }
        // Returning true keeps the area receiving the rest of each gesture after ACTION_DOWN.
        return true;
    }

    /**
     * Keeps the photo covering the whole frame, then shows it.
     */
    private void applyMatrix() {
        if (mFrame.isEmpty()) {
            return;
        }
        RectF rect = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        mMatrix.mapRect(rect);
        // A value above 1 means the photo is smaller than the frame on some axis: a photo mapped
        // 900x1200 under a 1080 frame scales by 1.2 about the frame centre. There is no upper
        // bound on zoom.
        float minScale = Math.max(mFrame.width() / rect.width(), mFrame.height() / rect.height());
        if (minScale > 1) {
            mMatrix.postScale(minScale, minScale, mFrame.centerX(), mFrame.centerY());
            rect.set(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
            mMatrix.mapRect(rect);
        }
        float dx = 0;
        float dy = 0;
        // The photo is now at least the frame's size, so only one side per axis can show a gap: a
        // left edge at 20 over a frame starting at 0 gives dx -20.
        if (rect.left > mFrame.left) {
            dx = mFrame.left - rect.left;
        } else if (rect.right < mFrame.right) {
            dx = mFrame.right - rect.right;
        }
        if (rect.top > mFrame.top) {
            dy = mFrame.top - rect.top;
        } else if (rect.bottom < mFrame.bottom) {
            dy = mFrame.bottom - rect.bottom;
        }
        mMatrix.postTranslate(dx, dy);
        mImageView.setImageMatrix(mMatrix);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.crop_confirm) {
            // On failure the screen stays open, so the user can try again or cancel.
            File file = saveCrop();
            if (file == null) {
                showToast(R.string.tip_fail_get_img);
                return;
            }
            Intent result = new Intent();
            // A plain path: the callers add "file://" themselves.
            result.setData(Uri.parse(file.getAbsolutePath()));
            // The caller's flag goes back with the result so it can reach the processing screen.
            result.putExtra(PhotoProcessActivity.HIDE_FILTER,
                    getIntent().getBooleanExtra(PhotoProcessActivity.HIDE_FILTER, false));
            setResult(RESULT_OK, result);
            finish();
        } else if (v.getId() == R.id.crop_cancel) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Writes the part of the photo under the frame as a JPEG; null when it fails.
     */
    private File saveCrop() {
        // Confirmed before the posted layout task ran, so the frame is set now.
        if (mFrame.isEmpty()) {
            initFrame(findViewById(R.id.crop_area).getWidth(), findViewById(R.id.crop_area).getHeight());
        }
        Rect src;
        if (mFrame.isEmpty()) {
            // Never laid out: the centred square of the photo.
            int side = Math.min(mBitmap.getWidth(), mBitmap.getHeight());
            int left = (mBitmap.getWidth() - side) / 2;
            int top = (mBitmap.getHeight() - side) / 2;
            src = new Rect(left, top, left + side, top + side);
        } else {
            Matrix inverse = new Matrix();
            // The inverse takes the frame from area coordinates back into bitmap pixels; rounding
            // and clamping keep the rect within the bitmap.
            mMatrix.invert(inverse);
            RectF rect = new RectF(mFrame);
            inverse.mapRect(rect);
            src = new Rect(Math.max(0, Math.round(rect.left)), Math.max(0, Math.round(rect.top)),
                    Math.min(mBitmap.getWidth(), Math.round(rect.right)),
                    Math.min(mBitmap.getHeight(), Math.round(rect.bottom)));
        }
        // The rect is empty when the frame misses the bitmap; the caller then shows a failure.
        if (src.width() <= 0 || src.height() <= 0) {
            return null;
        }
        // The crop's longest side, capped at 1024: a 1500 square becomes 1024x1024, while an 800
        // one stays 800. The height keeps the crop's aspect, near square since the frame is
        // square.
        int side = Math.min(MAX_OUTPUT_SIZE, Math.max(src.width(), src.height()));
        Bitmap out = Bitmap.createBitmap(side, side * src.height() / src.width(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawBitmap(mBitmap, src, new Rect(0, 0, out.getWidth(), out.getHeight()),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        File file = saveJpeg(this, out, "crop_");
        out.recycle();
        return file;
    }

    /**
     * Saves bitmap as a new JPEG in the app's photo folder; null when it can't be written.
     */
    static File saveJpeg(Context context, Bitmap bitmap, String prefix) {
        File dir = new File(context.getCacheDir(), "photos");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // Named by the prefix and the current time in milliseconds, so each save gets a new file
        // in the cache's photos folder.
        File file = new File(dir, prefix + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Saved as JPEG at quality 90; the stream is closed in finally on every path.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file;
        } catch (IOException e) {
            Debug.e(TAG, "saveJpeg " + e);
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Decodes the file at path, subsampled so its longest side stays within maxSize, and turned
     * upright as its EXIF orientation says; null when it is no image.
     */
    static Bitmap decodeBitmap(String path, int maxSize) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A size of 0 or less means the file isn't a decodable image.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Doubles the sample until the longest side fits: 4000x3000 with max 2048 gives 2
        // (2000x1500), and a photo 5000 wide gives 4 (1250).
        while (Math.max(options.outWidth, options.outHeight) / sample > maxSize) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int degrees = 0;
        try {
            // Only the three rotations count; a mirrored orientation, or an EXIF read that fails,
            // leaves the bitmap as decoded.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degrees = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degrees = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degrees = 270;
            }
        } catch (IOException e) {
            Debug.w(TAG, "exif " + e);
        }
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // createBitmap may hand back the same bitmap; the source is recycled only when it
            // didn't.
            if (rotated != bitmap) {
                bitmap.recycle();
            }
            bitmap = rotated;
        }
        return bitmap;
    }

    /**
     * Darkens the area around the square frame and outlines it.
     */
    private class FrameView extends View {
        private final Paint mShade = new Paint();
        private final Paint mBorder = new Paint(Paint.ANTI_ALIAS_FLAG);

        FrameView(Context context) {
            super(context);
            mShade.setColor(Color.parseColor("#99000000"));
            mBorder.setColor(Color.WHITE);
            mBorder.setStyle(Paint.Style.STROKE);
            // At least 1 pixel wide, about 1 dp on denser screens.
            mBorder.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (mFrame.isEmpty()) {
                return;
            }
            Path shade = new Path();
            // EVEN_ODD turns the frame into a hole in the full-view rect, so only the outside is
            // shaded.
            shade.setFillType(Path.FillType.EVEN_ODD);
            shade.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            shade.addRect(mFrame, Path.Direction.CW);
            canvas.drawPath(shade, mShade);
            canvas.drawRect(mFrame, mBorder);
        }
    }
}
