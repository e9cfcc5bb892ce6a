/*
 * Decodes the cropped photo at most 1024 on its longest side and shows it square at the screen's
 * width, the same square that labels are measured in. A touch on that square records a spot and
 * opens a chooser. The chosen text becomes an ImageLabelModel kept in mLabels and a LabelView in
 * the area, and both are dropped together when the view is tapped. The filter index only tints the
 * view until done draws the photo through the same ColorMatrix into a new file. System labels
 * arrive asynchronously, so a chooser opened earlier offers only the custom entry.
 */
package com.zenvenia.mami.imageprocess.stickercamera.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvenia.mami.R;
import com.zenvenia.mami.base.BaseActivity;
import com.zenvenia.mami.dataModel.ImageInfoModel;
import com.zenvenia.mami.dataModel.ImageLabelModel;
import com.zenvenia.mami.dataModel.SystemImageInfoLabelModel;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.imageprocess.customview.LabelView;
import com.zenvenia.mami.imageprocess.stickercamera.camera.util.EffectUtil;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.QuerySystemImageLabelsApi;
import com.zenvenia.mami.utils.DeviceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Dresses up the photo given as the intent data: a tap on the photo pins a label there (one of
 * the system labels of request 12983, or a custom text), a tap on a label takes it off, and
 * unless HIDE_FILTER is set a colour filter can be chosen. Done posts an ImageInfoModel with the
 * photo's path and its labels on EventBus and closes.
 */
public class PhotoProcessActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Boolean extra: true leaves out the filters.
     */
    public static final String HIDE_FILTER = "HIDE_FILTER";

    /**
     * Longest side, in pixels, of the decoded photo and so of any filtered output.
     */
    private static final int MAX_SIZE = 1024;

    /**
     * Text of the filter buttons; each index is the filter number that filterMatrix takes.
     */
    private static final int[] FILTER_NAMES = {R.string.filter_original, R.string.filter_mono,
            R.string.filter_warm, R.string.filter_cool};

    private String mPath;
    private Bitmap mBitmap;
    private RelativeLayout mArea;
    private ImageView mImageView;
    private LinearLayout mFilterViews;
    private int mFilter = 0;
    /**
     * Spot of the last tap in area pixels, read by addLabel when a dialog choice comes in later.
     */
    private float mTouchX;
    private float mTouchY;

    private final ArrayList<ImageLabelModel> mLabels = new ArrayList<ImageLabelModel>();
    /**
     * Filled by the labels reply; empty until it arrives, or if it never does.
     */
    private final List<String> mSystemLabels = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_process);
        findViewById(R.id.photo_process_back).setOnClickListener(this);
        findViewById(R.id.photo_process_done).setOnClickListener(this);

        Uri data = getIntent().getData();
        // getPath works both for the crop screen's plain path and for a file Uri.
        mPath = data == null ? null : data.getPath();
        mBitmap = CropPhotoActivity.decodeBitmap(mPath, MAX_SIZE);
        if (mBitmap == null) {
            showToast(R.string.tip_fail_get_img);
            finish();
            return;
        }

        // The photo is shown square at the screen's width; labels are placed in that square.
        mArea = (RelativeLayout) findViewById(R.id.photo_process_area);
        int width = DeviceUtils.getScreenWidth(this);
        ViewGroup.LayoutParams params = mArea.getLayoutParams();
        // The area is made square, with its height set to the screen width, so label shares on
        // both axes refer to one size.
        params.height = width;
        mArea.setLayoutParams(params);
        mImageView = (ImageView) findViewById(R.id.photo_process_image);
        // CENTER_CROP fills the square, trimming the longer side when the photo isn't square.
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mImageView.setImageBitmap(mBitmap);
        mArea.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the lift opens the chooser, so each tap gives one dialog.
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    mTouchX = event.getX();
                    mTouchY = event.getY();
                    chooseLabel();
                }
                return true;
            }
        });

        mFilterViews = (LinearLayout) findViewById(R.id.photo_process_filters);
        // With filters hidden, mFilterViews stays empty and mFilter stays 0, so done posts the
        // photo's own path.
        if (getIntent().getBooleanExtra(HIDE_FILTER, false)) {
            findViewById(R.id.photo_process_filter_bar).setVisibility(View.GONE);
        } else {
            for (int i = 0; i < FILTER_NAMES.length; i++) {
                TextView filter = new TextView(this);
                filter.setText(FILTER_NAMES[i]);
                filter.setGravity(Gravity.CENTER);
                int pad = DeviceUtils.dip2px(this, 14);
                filter.setPadding(pad, pad / 2, pad, pad / 2);
                // The Integer tag is how onClick tells filter buttons from the back and done
                // buttons.
                filter.setTag(i);
                filter.setOnClickListener(this);
                mFilterViews.addView(filter);
            }
            showFilter(0);
        }

        QuerySystemImageLabelsApi api = new QuerySystemImageLabelsApi();
        api.type = "tags";
        api.serial = LocalDataPersistence.getUserToken(this);
        request(RequestEntity.get(12983, false, api));
    }

    @Override
    protected void onResponse(int what, int status, Object object) {
        // The list is replaced rather than added to, so a repeated reply gives no duplicates;
        // items that aren't label models, or whose text is empty, are skipped.
        if (what == 12983 && object instanceof ArrayList) {
            mSystemLabels.clear();
            for (Object item : (ArrayList<?>) object) {
                if (item instanceof SystemImageInfoLabelModel
                        && !TextUtils.isEmpty(((SystemImageInfoLabelModel) item).getLabelText())) {
                    mSystemLabels.add(((SystemImageInfoLabelModel) item).getLabelText());
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.photo_process_back) {
            finish();
        } else if (v.getId() == R.id.photo_process_done) {
            done();
        } else if (v.getTag() instanceof Integer) {
            showFilter((Integer) v.getTag());
        }
    }

    /**
     * Null means no filter. setScale multiplies red, green, blue and alpha: filter 2 raises red
     * 10% and cuts blue 15%, filter 3 does the reverse, and filter 1 drops saturation to grey.
     */
    private static ColorMatrix filterMatrix(int filter) {
        ColorMatrix matrix = new ColorMatrix();
        switch (filter) {
            case 1:
                matrix.setSaturation(0);
                break;
            case 2:
                matrix.setScale(1.1f, 1.0f, 0.85f, 1f);
                break;
            case 3:
                matrix.setScale(0.85f, 1.0f, 1.1f, 1f);
                break;
            default:
                return null;
        }
        return matrix;
    }

    private void showFilter(int filter) {
        mFilter = filter;
        ColorMatrix matrix = filterMatrix(filter);
        // Only the view is tinted here; the bitmap stays unfiltered until done.
        mImageView.setColorFilter(matrix == null ? null : new ColorMatrixColorFilter(matrix));
        for (int i = 0; i < mFilterViews.getChildCount(); i++) {
            ((TextView) mFilterViews.getChildAt(i)).setTextColor(getResources().getColor(
                    i == filter ? R.color.colorFF9AA0 : R.color.color797979));
        }
    }

    /**
     * Offers the system labels and a custom one for the spot last tapped.
     */
    private void chooseLabel() {
        // One slot more than the system labels, the last being the custom entry; with none loaded,
        // the list holds only that entry.
        final String[] items = new String[mSystemLabels.size() + 1];
        for (int i = 0; i < mSystemLabels.size(); i++) {
            items[i] = mSystemLabels.get(i);
        }
        items[items.length - 1] = getString(R.string.process_label_custom);
        new AlertDialog.Builder(this)
                .setTitle(R.string.process_label_title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Indexes below the system count are labels; the last one opens the text
                        // input.
                        if (which < mSystemLabels.size()) {
                            addLabel(items[which]);
                        } else {
                            customLabel();
                        }
                    }
                })
                .show();
    }

    private void customLabel() {
        final EditText input = new EditText(this);
        input.setHint(R.string.process_label_hint);
        input.setSingleLine(true);
        new AlertDialog.Builder(this)
                .setTitle(R.string.process_label_title)
                .setView(input)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String text = input.getText().toString().trim();
                        // Blank or spaces-only text adds nothing.
                        if (!TextUtils.isEmpty(text)) {
                            addLabel(text);
                        }
                    }
                })
                .show();
    }

    /**
     * Pins a label with text on the spot last tapped; its text points away from the nearer edge.
     */
    private void addLabel(String text) {
        int width = mArea.getWidth();
        int height = mArea.getHeight();
        // No size yet means no label is added, which also avoids dividing by zero.
        if (width <= 0 || height <= 0) {
            return;
        }
        final ImageLabelModel label = new ImageLabelModel();
        label.setLabelText(text);
        label.setLabelX(mTouchX);
        label.setLabelY(mTouchY);
        label.setOriginalSize(width);
        // A tap at (800, 300) in a 1080 square gives shares 0.74 and 0.28, which
        // EffectUtil.reCalculate later scales to any width.
        label.setProportionX(mTouchX / width);
        label.setProportionY(mTouchY / height);
        // For example, x 800 in a 1080 area is past 540, so the label gets ORIENTATION_LEFT.
        label.setOrientation(mTouchX > width / 2f ? LabelView.ORIENTATION_LEFT : LabelView.ORIENTATION_RIGHT);
        final LabelView labelView = new LabelView(this);
        labelView.init(label);
        labelView.wave();
        // Tapping the label removes both its view and its model, so what is posted matches what is
        // shown.
        labelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mArea.removeView(labelView);
                mLabels.remove(label);
            }
        });
        EffectUtil.addLabel(mArea, labelView, (int) mTouchX, (int) mTouchY);
        mLabels.add(label);
    }

    /**
     * Saves the filtered photo (the photo itself when unfiltered) and posts it with its labels.
     */
    private void done() {
        // Unfiltered, the original file is reused without a copy.
        String imageUrl = mPath;
        ColorMatrix matrix = filterMatrix(mFilter);
        if (matrix != null) {
            // Drawn at the decoded size, so the output is at most 1024 on its longest side.
            Bitmap out = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
            new Canvas(out).drawBitmap(mBitmap, 0, 0, paint);
            File file = CropPhotoActivity.saveJpeg(this, out, "process_");
            out.recycle();
            // On a failed save the screen stays open and nothing is posted.
            if (file == null) {
                showToast(R.string.tip_fail_get_img);
                return;
            }
            imageUrl = file.getAbsolutePath();
        }
        ImageInfoModel info = new ImageInfoModel();
        info.setImageUrl(imageUrl);
        // A copy, so the posted list doesn't change with later edits.
        info.setImageInfoLabels(new ArrayList<ImageLabelModel>(mLabels));
        EventBus.getDefault().post(info);
        finish();
    }
}
