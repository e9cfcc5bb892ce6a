/*
 * Lets a seller create a product listing or edit one passed in through the intent, then submits it
 * and reports the result through EventBus. onCreate reads the optional product, and bindView wires
 * the form and sets defaults. bindDataFromBean then replays clicks to restore an edited product's
 * choices. Photos live in mPhotoPathList, which the activity and ImageListAdapter share; a
 * trailing null entry stands for the add-photo cell. Submitting runs verify, then prePublish,
 * which builds PublishProductApi and the upload files, then sends the request. onResponse closes
 * the dialog, updates the edited bean, posts events and finishes, and mIsBusyNow blocks a second
 * submit in between.
 */
package com.zenvenia.mami.fragment.publish;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gc.materialdesign.views.CheckBox;
import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.zenvenia.mami.WebviewActivity;
import com.zenvenia.mami.base.BaseActivity;
import com.zenvenia.mami.dataimpl.beans.ImageBean;
import com.zenvenia.mami.dataimpl.beans.ProductBean;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.events.ProductModifyEvent;
import com.zenvenia.mami.events.ProductReleaseEvent;
import com.zenvenia.mami.events.UpdateTradeEvent;
import com.zenvenia.mami.fragment.user.CityUtil;
import com.zenvenia.mami.fragment.user.Place;
import com.zenvenia.mami.location.GeoBean;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.PublishProductApi;
import com.zenvenia.mami.trade.address.PlaceChooseActivity;
import com.zenvenia.mami.utils.BaseUIOption;
import com.zenvenia.mami.utils.CameraUtil;
import com.zenvenia.mami.utils.Debug;
import com.zenvenia.mami.utils.DeviceUtils;
import com.zenvenia.mami.utils.NetUtils;
import com.zenvenia.mami.utils.NumberUtils;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * One screen serves both modes: isModifyModel switches image handling, location resolution and the
 * request code, and the activity is its own click listener for every form control.
 */
public class PublishOrUpdateProductActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Intent extra key for a Serializable ProductBean; when present the screen works in modify
     * mode and prefills every field from it.
     */
    public static final String EXTRA_MODIFY_PRODUCT_BEAN = "EXTRA_MODIFY_PRODUCT_BEAN";

    /**
     * Caps the photo list; both adapter refresh methods only append the add-photo slot while the
     * list holds fewer entries than this.
     */
    private static final int MAX_PHOTOS = 4;

    /**
     * Ordered photo entries shared with the adapter: local file paths, or in modify mode remote
     * URLs of already uploaded images, with a null add-photo slot kept last; index 0 is shown as
     * the main photo.
     */
    private ArrayList<String> mPhotoPathList = new ArrayList<String>();
    private GridView mGridView;
    private ImageListAdapter mAdapter;
    /**
     * Square cell edge in pixels, computed once the grid is measured; it stays 0 until then, and
     * getView skips resizing while it is 0.
     */
    private int mGridItemSize = 0;
    /**
     * Set when the camera option is chosen, and read back in onActivityResult for request code 0,
     * since the camera result is taken from this URI rather than from the returned intent.
     */
    private Uri mPhotoCaptureUri;
    /**
     * 1 while the price tip is visible and 0 while hidden; each tap on the tip text or icon flips
     * it and plays the matching animation.
     */
    private int tip = 1;
    private Animation tipAnimation;
    /**
     * 拍照
     */
    private Dialog mDialogOfTakePhoto = null;
    private File mCacheFile = null;
    ImageView imgTip;
    /**
     * The five condition options, in the same order as newOldCode, so an index converts between a
     * selected view and its server code.
     */
    TextView[] tvsNewOld;
    EditText etDesc;
    EditText etTitle;
    CheckBox checkBox;
    ScrollView scrollView;
    /**
     * Rebuilt by each prePublish call and read again in onResponse to copy the submitted values
     * into the edited bean, so it must still be the object of the last submission.
     */
    PublishProductApi publishProductApi;

    /**
     * Location sent with the product: in new mode the last stored GeoBean, in modify mode one
     * rebuilt from the edited bean's codes and coordinates.
     */
    private GeoBean mGeoBean = null;
    /**
     * These three codes are set only when PlaceChooseActivity returns; once all three are non-null
     * they take precedence over every other location source in prePublish.
     */
    private String provinceCode;
    private String cityCode;
    private String areaCode;
    /**
     * 已经发布过的商品
     */
    private ProductBean mToModifyProductBean;
    /**
     * Local files to upload, rebuilt by each prePublish call and left null when there are none.
     */
    File[] imageFiles = null;

    /**
     * Server codes for the condition options, indexed like tvsNewOld; bindDataFromBean maps a code
     * to a view and prePublish maps the selected view back to a code.
     */
    String[] newOldCode = {"CM0702", "CM0703", "CM0704", "CM0705", "CM0706"};

    View layoutActivityDeal;
    TextView tvPublishLocal;
    TextView tvTip;
    TextView tvDeal;
    TextView tvTitleCount;
    TextView tvDescCount;
    TextView freeTranFee;
    TextView payTranFee;
    EditText etSellPrice;
    EditText etTransPrice;
    EditText etOriginalPrice;


    /**
     * Campaign code and title filled only by an ACTION_VIEW launch; the code is sent with every
     * publish request.
     */
    String activitycode = "";
    String activitytitle = "";
    String TAG = getClass().getSimpleName();

    /**
     * The edited bean must be read before bindView, because bindView calls isModifyModel and reads
     * the bean's location and images.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_update_product);
        mToModifyProductBean = (ProductBean) getIntent().getSerializableExtra(EXTRA_MODIFY_PRODUCT_BEAN);

        mCacheFile = MamiApplication.getApplication().getExternalCacheDir();

        bindView();
        Intent intent = getIntent();
        String actionString = intent.getAction();
        if (Intent.ACTION_VIEW.equals(actionString)) {
            Uri uri = intent.getData();
            activitycode = uri.getQueryParameter("activitycode");
            activitytitle = uri.getQueryParameter("activitytitle");
            showActivityDeal();
        }
        // Runs after bindView because it clicks views that bindView created, overriding the
        // defaults chosen there (paid postage, first condition).
        if (mToModifyProductBean != null) {
            bindDataFromBean();
        }
    }

    /**
     * Prices are written with Locale.US and two decimals so the decimal mark is always a dot,
     * which Float.valueOf in prePublish parses; for example 12.5 becomes "12.50".
     */
    void bindDataFromBean() {
        etTitle.setText(mToModifyProductBean.getTitle());
        etDesc.setText(mToModifyProductBean.getDescription());
        etSellPrice.setText(String.format(Locale.US, "%.2f", mToModifyProductBean.getCurrent_price()));
        etOriginalPrice.setText(String.format(Locale.US, "%.2f", mToModifyProductBean.getOriginal_price()));
        // A value of 0 means paid postage, so the fee field is shown and filled; any other value
        // selects free postage and leaves the fee field hidden.
        if (mToModifyProductBean.getIs_free_postage() == 0) {
            onClick(payTranFee);
            etTransPrice.setText(String.format(Locale.US, "%.2f", mToModifyProductBean.getTrans_fee()));
        } else {
            onClick(freeTranFee);
        }
        // Selects the option whose code matches the bean; if none matches, the first option
        // selected by bindView stays selected.
        for (int i = 0; i < newOldCode.length; i++) {
            if (newOldCode[i].equals(mToModifyProductBean.getIs_new())) {
                onClick(tvsNewOld[i]);
            }
        }

    }

    /**
     * Shows the campaign panel with the title as a link; tapping it opens WebviewActivity with the
     * rule page for activitycode.
     */
    void showActivityDeal() {
        layoutActivityDeal.setVisibility(View.VISIBLE);
        tvDeal.setText(Html.fromHtml("<a href=\"\">" + activitytitle + "</a>"));
        tvDeal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MamiApplication.getApplication().getApplicationContext(), WebviewActivity.class);
                intent.putExtra("ARG_URL", "http://interface.app.example/activity/activityRule?debug=true&activityCode=" + activitycode);
                intent.putExtra("ARG_TITLE", activitytitle);
                startActivity(intent);

            }
        });
        // Posted so it runs after layout; fullScroll then sees the final content height before the
        // panel shakes.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                Animation shake = AnimationUtils.loadAnimation(PublishOrUpdateProductActivity.this, R.anim.shake);
                layoutActivityDeal.startAnimation(shake);
            }
        });
    }

    void bindView() {
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        layoutActivityDeal = findViewById(R.id.layout_activity_deal);

        checkBox = (CheckBox) findViewById(R.id.checkbox);
        tvDeal = (TextView) findViewById(R.id.tv_deal);
        findViewById(R.id.action_publish).setOnClickListener(this);
        findViewById(R.id.btn_release_now).setOnClickListener(this);
        tvTip = (TextView) findViewById(R.id.tv_tip);
        tvTip.setOnClickListener(this);
        imgTip = (ImageView) findViewById(R.id.img_tip);
        imgTip.setOnClickListener(this);
        tvTitleCount = (TextView) findViewById(R.id.tv_title_count);
        tvDescCount = (TextView) findViewById(R.id.tv_desc_count);

        etTitle = (EditText) findViewById(R.id.et_title);
        etTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length out of 20 and switches to the highlight color past 20;
                // verify rejects titles shorter than 2 or longer than 20, so 23 characters show
                // "[23/20]" highlighted.
                int current = s.length();
                tvTitleCount.setText(String.format("[%d/20]", current));
                if (current > 20) {
                    tvTitleCount.setTextColor(getResources().getColor(R.color.colortaobao));
                } else {
                    tvTitleCount.setTextColor(getResources().getColor(R.color.colore4e4e4));
                }
            }
        });
        etDesc = (EditText) findViewById(R.id.et_desc);
        etDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same counter for the description with a limit of 120, matching the length check
                // in verify.
                int current = s.length();
                tvDescCount.setText(String.format("[%d/120]", current));
                if (current > 120) {
                    tvDescCount.setTextColor(getResources().getColor(R.color.colortaobao));
                } else {
                    tvDescCount.setTextColor(getResources().getColor(R.color.colore4e4e4));
                }
            }
        });
        etOriginalPrice = (EditText) findViewById(R.id.et_original_price);
        etOriginalPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field restores the default tip text, and a number suggests a selling
                // price between 20% and 50% of the original price.
                String value = s.toString();
                if (value.length() == 0) {
                    tvTip.setText(getString(R.string.release_product_price_tip));
                } else if ("" != value && "." != value && '.' != value.charAt(0)) {
                    Double to = Double.valueOf(value);
                    // For an original price of 100 the suggested bounds come from 20.0 and 50.0,
                    // each formatted by NumberUtils.formatFloat2Dots.
                    String from = NumberUtils.formatFloat2Dots((float) (to * 0.2));
                    String to2 = NumberUtils.formatFloat2Dots((float) (to * 0.5));
                    tvTip.setText("建议售价在原价的" + from + "-" + to2 + "之间");
                }
            }
        });
        etSellPrice = (EditText) findViewById(R.id.et_sell_price);
        etTransPrice = (EditText) findViewById(R.id.et_trans_price);
        freeTranFee = (TextView) findViewById(R.id.free_tran_fee);
        payTranFee = (TextView) findViewById(R.id.pay_tran_fee);
        freeTranFee.setOnClickListener(this);
        payTranFee.setOnClickListener(this);
        // Called directly so paid postage starts selected with the fee field visible;
        // bindDataFromBean may switch it.
        onClick(payTranFee);
        // Filled in the same order as newOldCode and as the first five entries of the new_old
        // string array.
        tvsNewOld = new TextView[5];
        TextView new_10 = (TextView) findViewById(R.id.new_10);
        TextView new_9 = (TextView) findViewById(R.id.new_9);
        TextView new_8 = (TextView) findViewById(R.id.new_8);
        TextView new_7 = (TextView) findViewById(R.id.new_7);
        TextView new_6 = (TextView) findViewById(R.id.new_6);

        new_10.setOnClickListener(this);
        new_9.setOnClickListener(this);
        new_8.setOnClickListener(this);
        new_7.setOnClickListener(this);
        new_6.setOnClickListener(this);

        tvsNewOld[0] = new_10;
        tvsNewOld[1] = new_9;
        tvsNewOld[2] = new_8;
        tvsNewOld[3] = new_7;
        tvsNewOld[4] = new_6;

        String[] words = getResources().getStringArray(R.array.new_old);
        tvsNewOld[0].setText(words[0]);
        tvsNewOld[1].setText(words[1]);
        tvsNewOld[2].setText(words[2]);
        tvsNewOld[3].setText(words[3]);
        tvsNewOld[4].setText(words[4]);

        // The first condition option starts selected, so prePublish always finds one selected
        // option.
        onClick(new_10);

        StringBuilder sb = new StringBuilder();

        // Builds the location label: new mode uses the stored GeoBean's names, while modify mode
        // copies the bean's codes into a fresh GeoBean and uses its *_name fields; each present
        // part is followed by a space.
        if (!isModifyModel()) {
            mGeoBean = LocalDataPersistence
                    .getGeoBean(MamiApplication.getApplication());
            if (mGeoBean != null) {
                String p = mGeoBean.getProvince();
                String city = mGeoBean.getCity();
                String area = mGeoBean.getArea();
                if (p != null) {
                    sb.append(p + " ");
                }
                if (city != null) {
                    sb.append(city + " ");
                }
                if (area != null) {
                    sb.append(area + " ");
                }
            }
        } else {
            mGeoBean = new GeoBean();
            String lat = mToModifyProductBean.getLatitude();
            String lng = mToModifyProductBean.getLongitude();
            // Coordinates are parsed only when both strings are non-empty; otherwise the GeoBean's
            // latitude and longitude are left unset.
            if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
                mGeoBean.setLatitude(Double.valueOf(lat));
                mGeoBean.setLongitude(Double.valueOf(lng));
            }
            mGeoBean.setArea(mToModifyProductBean.getArea());
            mGeoBean.setProvince(mToModifyProductBean.getProvince());
            mGeoBean.setCity(mToModifyProductBean.getCity());
            if (mToModifyProductBean.getProvince_name() != null) {
                sb.append(mToModifyProductBean.getProvince_name() + " ");
            }
            if (mToModifyProductBean.getCity_name() != null) {
                sb.append(mToModifyProductBean.getCity_name() + " ");
            }
            if (mToModifyProductBean.getArea_name() != null) {
                sb.append(mToModifyProductBean.getArea_name() + " ");
            }
        }
        tvPublishLocal = (TextView) findViewById(R.id.publish_local);
        tvPublishLocal.setText(sb);
        tvPublishLocal.setOnClickListener(this);

        findViewById(R.id.btn_go_back).setOnClickListener(this);

        mGridView = (GridView) findViewById(R.id.grid_view);
        /**
         * 同步调整单元格的大小, 使单元格显示为正方形
         */
        mGridView.post(new Runnable() {
            @Override
            public void run() {
                if (mGridView != null) {
                    // Posted so the measured width is known. Three 4dp gaps are taken off and the
                    // rest is split across four columns with >>2, for example (1080 - 3*12) >> 2 =
                    // 261 at 3x density; cells inflated before this ran keep their layout size.
                    final int GRIDVIEW_WIDTH = mGridView.getMeasuredWidth();
                    final int SPACING_SIZE = DeviceUtils.dip2px(PublishOrUpdateProductActivity.this, 4.0F);
                    final int COL = 4;// 四列
                    mGridItemSize = (GRIDVIEW_WIDTH - SPACING_SIZE * (COL - 1)) >> 2;
                    Debug.i(TAG, "GRIDVIEW_WIDTH = " + GRIDVIEW_WIDTH
                            + " & SPACING_SIZE = " + SPACING_SIZE
                            + " & mGridItemSize ="
                            + mGridItemSize);
                }
            }
        });
        // The list starts as just the add-photo slot, which is why verify treats a size of 1 or
        // less as having no photos.
        mPhotoPathList.add(null);// 默认一张拍照按钮
        mAdapter = new ImageListAdapter();
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Tapping a grid cell removes its entry, using the same rules as the delete button
                // in the adapter.
                if (mAdapter != null && mPhotoPathList != null && !mPhotoPathList.isEmpty()) {
                    if (position <= mPhotoPathList.size() - 1) {
                        try {
                            mAdapter.notifyDataSetInvalidated();
                            String deletePath = mPhotoPathList.remove(position);
                            if (deletePath != null) {// restore the add-photo slot after removing from a full list
                                // For example, removing b from [a, b, c, d] leaves [a, c, d], so a
                                // null slot is appended again to give [a, c, d, null].
                                if (mPhotoPathList.size() == MAX_PHOTOS - 1 &&
                                        mPhotoPathList.get(mPhotoPathList.size() - 1) != null
                                        && !mPhotoPathList.contains(null)) {
                                    mPhotoPathList.add(null);
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        //if is modify model that maybe need prepare data
        mGridView.post(new Runnable() {
            @Override
            public void run() {
                // Posted after the sizing runnable, so it runs after it on the same queue;
                // non-empty image URLs of the edited product replace the trailing slot through
                // refreshAdapterContent.
                if (isModifyModel()) {
                    List<ImageBean> imageList = mToModifyProductBean.getImgs();
                    if (imageList != null && !imageList.isEmpty()) {
                        if (mPhotoPathList == null) {
                            mPhotoPathList = new ArrayList<String>();
                        }
                        List<String> initialList = new ArrayList<String>();
                        for (ImageBean image : imageList) {
                            if (!TextUtils.isEmpty(image.getUrl())) {
                                initialList.add(image.getUrl());
                            }
                        }
                        mAdapter.refreshAdapterContent(initialList);
                    }
                }
            }
        });
    }

    /**
     * Besides real clicks, bindView and bindDataFromBean call this directly to set the selection
     * state of the postage and condition controls.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_go_back:
                onBackPressed();
                break;
            case R.id.action_publish:
            case R.id.btn_release_now:
                publish();
                break;
            case R.id.publish_local:
                Intent intent = new Intent(PublishOrUpdateProductActivity.this, PlaceChooseActivity.class);
                // Request code 1 is matched in onActivityResult to read the chosen province, city
                // and area codes.
                startActivityForResult(intent, 1);
                break;

            case R.id.tv_tip:
            case R.id.img_tip:
                if (tip == 0) {
                    tipAnimation = AnimationUtils.loadAnimation(PublishOrUpdateProductActivity.this, R.anim.release_tip_on);
                    tvTip.startAnimation(tipAnimation);
                    tvTip.setVisibility(View.VISIBLE);
                    tip = 1;
                } else {
                    tipAnimation = AnimationUtils.loadAnimation(PublishOrUpdateProductActivity.this, R.anim.release_tip_off);
                    tvTip.startAnimation(tipAnimation);
                    tvTip.setVisibility(View.GONE);
                    tip = 0;
                }
                break;
            // Free postage hides the fee field with INVISIBLE, which keeps its layout space;
            // prePublish decides postage from payTranFee.isSelected().
            case R.id.free_tran_fee: {
                payTranFee.setSelected(false);
                freeTranFee.setSelected(true);
                payTranFee.setTextColor(getResources().getColor(R.color.color9b9b9b));
                freeTranFee.setTextColor(getResources().getColor(R.color.white));
                etTransPrice.setVisibility(View.INVISIBLE);
                break;
            }
            case R.id.pay_tran_fee: {
                payTranFee.setSelected(true);
                freeTranFee.setSelected(false);
                payTranFee.setTextColor(getResources().getColor(R.color.white));
                freeTranFee.setTextColor(getResources().getColor(R.color.color9b9b9b));
                etTransPrice.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.new_10:
            case R.id.new_9:
            case R.id.new_8:
            case R.id.new_7:
            case R.id.new_6: {
                // Single choice: every option is cleared, then the clicked one is selected and
                // turned white. onResponse relies on the white text color to find the chosen
                // label.
                for (TextView tv : tvsNewOld) {
                    tv.setSelected(false);
                    tv.setTextColor(getResources().getColor(R.color.color9b9b9b));
                }
                v.setSelected(true);
                ((TextView) v).setTextColor(getResources().getColor(R.color.white));
                break;
            }
        }
    }

    /**
     * Only one chooser dialog exists at a time: the field is non-null while it is shown and is
     * cleared on dismiss. onActivityResult handles the camera result under request code 0 and an
     * album path list under request code 2.
     */
    private void takePhoto() {
        if (mDialogOfTakePhoto == null && !isFinishing()) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            String[] items = {"拍摄", "从相册中选择"};
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The activity may have started finishing while the dialog was open, so no
                    // camera or gallery intent is started then.
                    if (isFinishing()) {
                        return;
                    }
                    switch (which) {
                        case 0:
                            mPhotoCaptureUri = CameraUtil.takePhoto(PublishOrUpdateProductActivity.this);
                            break;
                        case 1:
                            CameraUtil.selectPhotosFromGallery(PublishOrUpdateProductActivity.this);
                            break;
                        default:
                            break;
                    }
                }
            });
            // Any exception from creating or showing the dialog is logged, not thrown.
            try {
                mDialogOfTakePhoto = builder.create();
                mDialogOfTakePhoto.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        mDialogOfTakePhoto = null;
                    }
                });
                mDialogOfTakePhoto.show();
            } catch (Exception e) {
                Debug.w(e);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Debug.d(TAG, "onActivityResult-->resultCode=" + resultCode + ",requestCode=" + requestCode);
        // Place chooser result: the three codes are stored for prePublish, and the address text
        // replaces the location label.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            this.provinceCode = data.getStringExtra("provinceCode");
            this.cityCode = data.getStringExtra("cityCode");
            this.areaCode = data.getStringExtra("areaCode");
            String address = data.getStringExtra("address");
            tvPublishLocal.setText(address);
        }
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                // Uses the URI saved in takePhoto; refreshAdapterContent(String) puts the path in
                // the trailing slot's place.
                Uri uri = mPhotoCaptureUri;
                if (uri != null) {
                    mAdapter.refreshAdapterContent(uri.getPath());
                } else {
                    Debug.e(TAG, "error INTENT_TAKE_PHOTO ! uri is null");
                    showToast(R.string.tip_fail_get_img);
                }
            } else if (requestCode == 2 && data != null) {
                final ArrayList<String> pathList = data.getStringArrayListExtra("album_pick_image_data_path");
                if (pathList != null && !pathList.isEmpty()) {
                    if (mPhotoPathList == null) {
                        mPhotoPathList = new ArrayList<String>();
                    }
                    // Counts existing photos, assuming the last entry is the slot. With [a, b,
                    // null], count is 2; picking 3 more gives 5 > 4, so a toast is shown and the
                    // picks are trimmed to 2.
                    int count = 0;
                    if (!mPhotoPathList.isEmpty()) {
                        count = mPhotoPathList.size() - 1;
                    }
                    if ((pathList.size() + count) > MAX_PHOTOS) {
                        showToast(R.string.toast_photo_limit);
                        while (pathList.size() + count > MAX_PHOTOS) {
                            pathList.remove(pathList.size() - 1);
                        }
                    }
                    if (mAdapter != null) {
                        mAdapter.refreshAdapterContent(pathList);
                    }
                }
            }
        }
    }

    /**
     * Copies the form into a new PublishProductApi; an empty or unparsable price becomes 0, and
     * the condition code comes from the selected option's index.
     */
    void prePublish() {
        publishProductApi = new PublishProductApi();
        publishProductApi.serial = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
        publishProductApi.title = etTitle.getText().toString();
        publishProductApi.desc = etDesc.getText().toString();
        publishProductApi.activitycode = activitycode;

        String o_price = etOriginalPrice.getText().toString();
        if (!TextUtils.isEmpty(o_price)) {
            try {
                publishProductApi.original_price = Float.valueOf(o_price);
            } catch (NumberFormatException nfe) {
                publishProductApi.original_price = 0f;
            }
        } else {
            publishProductApi.original_price = 0f;
        }
        String c_price = etSellPrice.getText().toString();
        if (!TextUtils.isEmpty(c_price)) {
            try {
                publishProductApi.current_price = Float.valueOf(c_price);
            } catch (NumberFormatException nfe) {
                publishProductApi.current_price = 0f;
            }
        } else {
            publishProductApi.current_price = 0f;
        }
        String t_price = etTransPrice.getText().toString();
        if (!TextUtils.isEmpty(t_price)) {
            try {
                publishProductApi.trans_fee = Float.valueOf(t_price);
            } catch (NumberFormatException nfe) {
                publishProductApi.trans_fee = 0f;
            }
        } else {
            publishProductApi.trans_fee = 0f;
        }

        // 0 means the buyer pays postage; free postage sends 1 and forces the fee to 0 even if the
        // hidden field still holds a value.
        if (payTranFee.isSelected()) {
            publishProductApi.is_free_postage = 0;
        } else {
            publishProductApi.is_free_postage = 1;
            publishProductApi.trans_fee = 0f;
        }
        for (int i = 0; i < tvsNewOld.length; i++) {
            if (tvsNewOld[i].isSelected()) {
                publishProductApi.is_new = newOldCode[i];
            }
        }

        final Context context = MamiApplication.getApplication();

        /**
         * 确定省市区
         */

        if (mGeoBean != null) {
            // Location order: chooser codes win. Otherwise new mode resolves the stored names
            // against the CityUtil place list, and modify mode falls back to the bean's own codes;
            // coordinates come from mGeoBean.
            String province = mGeoBean.getProvince();
            String city = mGeoBean.getCity();
            String area = mGeoBean.getArea();
            if (!isModifyModel()) {
                if (provinceCode != null && cityCode != null && areaCode != null) {
                    publishProductApi.province = provinceCode;
                    publishProductApi.city = cityCode;
                    publishProductApi.area = areaCode;
                } else if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city)) {
                    List<Place.Province> provinceArrayList = CityUtil
                            .loadPlace(context);
                    if (provinceArrayList != null
                            && !provinceArrayList.isEmpty()) {
                        for (Place.Province pro : provinceArrayList) {
                            // Matching is by substring, stopping at the first province whose name
                            // contains the stored province text, then the first such city within
                            // it, then the first such area.
                            if (pro.name.contains(province)) {
                                publishProductApi.province = pro.id + "";
                                ArrayList<Place.City> cityArrayList = pro.cityArrayList;
                                if (cityArrayList != null && !cityArrayList.isEmpty()) {
                                    for (Place.City c : cityArrayList) {
                                        if (c.name.contains(city)) {
                                            publishProductApi.city = c.id + "";
                                            ArrayList<Place.Area> areaArrayList = c.areasArrayList;
                                            if (areaArrayList != null && !areaArrayList.isEmpty()) {
                                                for (Place.Area a : areaArrayList) {
                                                    if (a.name.contains(area)) {
                                                        publishProductApi.area = a.id + "";
                                                        break;
                                                    }
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                                break;
                            }
                        }
                    }
                }
            } else {
                if (provinceCode != null && cityCode != null && areaCode != null) {
                    publishProductApi.province = provinceCode;
                    publishProductApi.city = cityCode;
                    publishProductApi.area = areaCode;
                } else {


                    if (!TextUtils.isEmpty(this.mToModifyProductBean
                            .getProvince())) {
                        publishProductApi.province = this.mToModifyProductBean
                                .getProvince();
                    }
                    if (!TextUtils.isEmpty(this.mToModifyProductBean
                            .getCity())) {
                        publishProductApi.city = this.mToModifyProductBean
                                .getCity();
                    }
                    if (!TextUtils.isEmpty(this.mToModifyProductBean
                            .getArea())) {
                        publishProductApi.area = this.mToModifyProductBean
                                .getArea();
                    }

                }
            }

            publishProductApi.longitude = String.valueOf(mGeoBean.getLongitude());
            publishProductApi.latitude = String.valueOf(mGeoBean.getLatitude());

        } else if (provinceCode != null && cityCode != null && areaCode != null) {
            publishProductApi.province = provinceCode;
            publishProductApi.city = cityCode;
            publishProductApi.area = areaCode;
        }


        // Only non-empty entries that name an existing local file are uploaded; remote image URLs
        // in modify mode are sent separately as ImageBean entries in publish.
        List<String> imgUrls = this.mPhotoPathList;
        List<File> files = new ArrayList<File>();
        if (imgUrls != null && !imgUrls.isEmpty()) {
            for (String path : imgUrls) {
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    if (file.exists()) {
                        files.add(file);
                    }
                }
            }
        }

        imageFiles = null;
        if (files != null && !files.isEmpty()) {
            imageFiles = new File[files.size()];

            for (int i = 0, size = files.size(); i < size; i++) {
                File file = files.get(i);
                //预防扩展名被去掉
                if (isModifyModel() && file.getName().indexOf(".") < 0) {
                    File toPaste = new File(file.getParentFile(), file.getName().concat(".jpg"));
                    if (!toPaste.exists()) {//添加后缀名
                        if (file.renameTo(toPaste)) {
                            imageFiles[i] = toPaste;
                        }
                    } else {//存在则使用其作为文件对象
                        imageFiles[i] = toPaste;
                    }
                } else {
                    imageFiles[i] = file;
                }

            }
        }
    }

    /**
     * Returns true only when at least one photo is present, the title is 2 to 20 characters, the
     * description is at most 120, and the selling price parses to a value above zero.
     */
    boolean verify() {
        boolean result = false;
        // Because the add slot is an entry, [null] has size 1 and counts as no photos, while [a,
        // null] passes this check.
        if (mPhotoPathList == null || mPhotoPathList.size() <= 1) {
            showToast(R.string.error_product_pictures);
        } else {
            int length;
            length = etTitle.getText().length();
            if (length < 2 || length > 20) {
                showToast(R.string.error_product_title_length);
                return result;
            }

            length = etDesc.getText().length();

            if (length > 120) {
                showToast(R.string.error_product_desc_length);
                return result;
            }

            String sellPrice = etSellPrice.getText().toString();
            if (!TextUtils.isEmpty(sellPrice)) {
                try {
                    if (Float.valueOf(sellPrice) <= 0) {
                        return result;
                    } else {
                        return true;
                    }

                } catch (NumberFormatException nfe) {

                }
            } else {

                showToast(R.string.tip_want_sell);
            }
        }
        return result;
    }

    /**
     * 立即发布
     */
    void publish() {
        if (!NetUtils.canNetworking(MamiApplication.getApplication())) {
            showNoNetwork();
        } else {
            if (verify()) {
                prePublish();
                if (mIsBusyNow) {
                    showToast(R.string.http_busy_now);
                } else {
                    // 33170 is the new-product request and 33171 the modify request; onResponse
                    // branches on the same two values.
                    int request = 33170;
                    if (isModifyModel()) {
                        publishProductApi.id = mToModifyProductBean.getId();
                        // In modify mode, entries containing "http" are already uploaded images,
                        // so they are sent back as ImageBean entries with the product id, while
                        // new local photos go out as imageFiles.
                        List<ImageBean> avoidImages = new ArrayList<>();
                        //补充img
                        for (String imgUrl : mPhotoPathList) {
                            if (imgUrl != null && !imgUrl.isEmpty()) {
                                if (imgUrl.contains("http")) {
                                    ImageBean image = new ImageBean();
                                    image.setProductId(mToModifyProductBean.getId());
                                    image.setUrl(imgUrl);
                                    avoidImages.add(image);
                                }
                            }
                        }
                        publishProductApi.imgs = avoidImages;
                        request = 33171;
                    } else {
                        publishProductApi.imgs = new ArrayList<ImageBean>();
                    }
                    showProcessingDialog(R.string.scan_text);
                    request(RequestEntity.post(
                            request, false, publishProductApi, imageFiles));
                    mIsBusyNow = true;
                }
            }
        }
    }

    /**
     * 是否为修改模式
     */
    private final boolean isModifyModel() {
        return mToModifyProductBean != null;
    }

    /**
     * Closes the processing dialog for every response. Only the two publish codes are handled:
     * 1001 counts as success and finishes the screen; otherwise a String payload is shown as a
     * toast; both paths clear mIsBusyNow.
     */
    @Override
    protected void onResponse(int what, int status, Object object) {
        closeProcessingDialog();
        if (what == 33170 || what == 33171) {
            if (status == 1001) {
                showToast(R.string.release_product_succeed);
                EventBus.getDefault().post(new ProductReleaseEvent());
                if (what == 33171) {
                    mToModifyProductBean.setTitle(publishProductApi.title);
                    // Combines title and description with a colon, for example "Lamp" and "barely
                    // used" give "Lamp:barely used".
                    mToModifyProductBean.setDesc(publishProductApi.title + ":" + publishProductApi.desc);
                    mToModifyProductBean.setDescription(publishProductApi.desc);
                    mToModifyProductBean.setCurrent_price(publishProductApi.current_price);
                    mToModifyProductBean.setOriginal_price(publishProductApi.original_price);
                    mToModifyProductBean.setIs_free_postage(publishProductApi.is_free_postage);
                    mToModifyProductBean.setTrans_fee(publishProductApi.trans_fee);
                    mToModifyProductBean.setIs_new(publishProductApi.is_new);

                    // Rebuilds the bean's image list from every non-empty entry, including new
                    // local paths, so listeners of UpdateTradeEvent receive the edited images.
                    List<ImageBean> avoidImages = new ArrayList<>();
                    //如果不为空
                    for (String imgUrl : mPhotoPathList) {
                        if (imgUrl != null && !imgUrl.isEmpty()) {
                            ImageBean image = new ImageBean();
                            image.setProductId(mToModifyProductBean.getId());
                            image.setUrl(imgUrl);
                            avoidImages.add(image);
                        }
                    }
                    mToModifyProductBean.setImgs(avoidImages);
                    // The selected option is the one with white text, set by the condition branch
                    // of onClick.
                    for (int i = 0; i < tvsNewOld.length; i++) {
                        if (tvsNewOld[i].getCurrentTextColor() == getResources().getColor(R.color.white)) {
                            mToModifyProductBean.setIs_new_name(tvsNewOld[i].getText().toString());
                        }
                    }
                    UpdateTradeEvent updateTradeEvent = new UpdateTradeEvent();
                    updateTradeEvent.productBean = mToModifyProductBean;
                    EventBus.getDefault().post(updateTradeEvent);
                    EventBus.getDefault().post(new ProductModifyEvent());
                }
                finish();
            } else {
                if (object != null && object instanceof String) {
                    showToast((String) object);
                }
            }

            mIsBusyNow = false;
        }
    }


    /**
     * Renders the shared mPhotoPathList in the grid: a non-null entry is a photo cell with a
     * delete button, and the null entry is the add-photo cell.
     */
    final class ImageListAdapter extends BaseAdapter implements View.OnClickListener {

        final class ViewHolder {
            ImageView ivDeletePhoto;
            ImageView ivShowPhoto;
            View vMainPhotoView;
        }

        private static final int TYPE_PHOTO = 0;
        private static final int TYPE_ADD_NEW = 1;

        private LayoutInflater mInflater = null;

        public ImageListAdapter() {
            mInflater = (LayoutInflater) MamiApplication.getApplication().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Replaces the last entry (the slot) with the new path and appends the slot again while
         * below the limit. [a, null] plus b gives [a, b, null], and [a, b, c, null] plus d gives
         * [a, b, c, d] with no slot.
         */
        public void refreshAdapterContent(String path) {
            if (mPhotoPathList != null) {
                notifyDataSetInvalidated();
                if (mPhotoPathList.isEmpty()) {
                    mPhotoPathList.clear();
                    mPhotoPathList.add(path);
                } else {
                    mPhotoPathList.set(mPhotoPathList.size() - 1, path);
                }
                if (mPhotoPathList.size() < MAX_PHOTOS && !mPhotoPathList.contains(null)) {
                    mPhotoPathList.add(null); // add-photo slot
                }
                notifyDataSetChanged();
            }
        }

        /**
         * Drops the last entry (the slot), appends all new paths, then re-adds the slot while
         * below the limit; [a, null] plus [b, c] gives [a, b, c, null].
         */
        public void refreshAdapterContent(List<String> pathList) {
            if (mPhotoPathList != null && pathList != null && !pathList.isEmpty()) {
                notifyDataSetInvalidated();
                if (!mPhotoPathList.isEmpty()) {
                    mPhotoPathList.remove(mPhotoPathList.size() - 1);
                }
                mPhotoPathList.addAll(pathList);
                if (mPhotoPathList.size() < MAX_PHOTOS && !mPhotoPathList.contains(null)) {
                    mPhotoPathList.add(null); // add-photo slot
                }
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            // The count includes the add slot, so a list of three photos plus the slot shows four
            // cells.
            return mPhotoPathList == null ? 0 : mPhotoPathList.size();
        }

        @Override
        public Object getItem(int position) {
            return mPhotoPathList != null && position < mPhotoPathList.size() ? mPhotoPathList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // Views are reused only within the same type, which getViewTypeCount and
            // getItemViewType make possible.
            int type = getItemViewType(position);
            if (type == TYPE_PHOTO) {
                ViewHolder vh = null;
                if (view == null) {
                    vh = new ViewHolder();
                    view = mInflater.inflate(R.layout.grid_item_release_photos, null);
                    vh.ivDeletePhoto = (ImageView) view.findViewById(R.id.iv_delete_photo);
                    vh.ivShowPhoto = (ImageView) view.findViewById(R.id.iv_photo_show);
                    vh.vMainPhotoView = view.findViewById(R.id.v_main_photo);
                    vh.ivDeletePhoto.setOnClickListener(this);
                    view.setTag(vh);
                    // Resizing happens only when a cell is first inflated, and only once
                    // mGridItemSize has been computed; the left margin is subtracted so the image
                    // stays square within the cell.
                    if (view != null && mGridItemSize > 0) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vh.ivShowPhoto.getLayoutParams();
                        layoutParams.width = mGridItemSize - layoutParams.leftMargin;
                        layoutParams.height = mGridItemSize - layoutParams.leftMargin;
                        vh.ivShowPhoto.setLayoutParams(layoutParams);
                    }
                } else {
                    vh = (ViewHolder) view.getTag();
                }
                // The position is stored as a string on the delete button each time the cell is
                // bound, because recycled views change position; onClick parses it back.
                vh.ivDeletePhoto.setTag(String.valueOf(position));
                if (position < mPhotoPathList.size()) {
                    String url = (String) mPhotoPathList.get(position);
                    //editing should check path is a http String
                    if (isModifyModel() && isNetworkUrl(url)) {
                        if (url.startsWith("http") || url.startsWith("https")) {//直接显示网络图片
                            loadNormalImageView(url, vh.ivShowPhoto);
                        } else {

                            loadNormalImageView("file://" + url, vh.ivShowPhoto);
                        }

                    } else {
                        // Local paths are wrapped with the file scheme that the image loader
                        // expects.
                        loadNormalImageView(ImageDownloader.Scheme.FILE.wrap(url), vh.ivShowPhoto);
                    }
                }
                // Position 0 gets the main-photo marker, so deleting the first photo moves the
                // marker to the next one.
                if (position == 0) {
                    vh.vMainPhotoView.setVisibility(View.VISIBLE);
                } else {
                    vh.vMainPhotoView.setVisibility(View.GONE);
                }
            } else { // addNew
                if (view == null) {
                    view = mInflater.inflate(R.layout.grid_item_add_photo, null);
                    view.findViewById(R.id.btn_add_photo).setOnClickListener(this);
                    ImageView iv = (ImageView) view.findViewById(R.id.iv_add_photo);
                    if (mGridItemSize > 0) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv.getLayoutParams();
                        layoutParams.width = mGridItemSize - layoutParams.leftMargin;
                        layoutParams.height = mGridItemSize - layoutParams.leftMargin;
                        iv.setLayoutParams(layoutParams);
                    }
                }
            }
            return view;
        }

        /**
         * Classifies the string with the image loader's Scheme.ofUri and accepts only HTTP or
         * HTTPS.
         */
        private boolean isNetworkUrl(String uri) {
            ImageDownloader.Scheme scheme = ImageDownloader.Scheme.ofUri(uri);
            return scheme == ImageDownloader.Scheme.HTTP || scheme == ImageDownloader.Scheme.HTTPS;
        }

        @Override
        public void onClick(View v) {
            // Add and delete taps are ignored while BaseUIOption.isProcessing() returns true.
            if (!BaseUIOption.isProcessing()) {
                switch (v.getId()) {
                    case R.id.btn_add_photo: {
                        takePhoto();
                        break;
                    }
                    case R.id.iv_delete_photo: {
                        if (mPhotoPathList != null && mPhotoPathList.size() > 0) {
                            Object tag = v.getTag();
                            if (tag instanceof String) {
                                // Removal follows the same rule as the grid item click: deleting
                                // from a full list of four photos appends the add slot again.
                                int position = Integer.valueOf(String.valueOf(tag));
                                if (position <= mPhotoPathList.size() - 1) {
                                    try {
                                        notifyDataSetInvalidated();
                                        String deletePath = mPhotoPathList.remove(position);
                                        if (deletePath != null) {// restore the add-photo slot after removing from a full list
                                            if (mPhotoPathList.size() == MAX_PHOTOS - 1 &&
                                                    mPhotoPathList.get(mPhotoPathList.size() - 1) != null
                                                    && !mPhotoPathList.contains(null)) {
                                                mPhotoPathList.add(null);
                                            }
                                        }
                                        notifyDataSetChanged();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        break;
                    }
                }
            }
        }

        @Override
        public int getViewTypeCount() {
            // Two view types, photo and add-new, as returned by getItemViewType.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // A null entry or an out-of-range position gives the add-new type; only a non-null
            // path counts as a photo.
            if (mPhotoPathList != null && position < mPhotoPathList.size()) {
                String path = (String) mPhotoPathList.get(position);
                if (path != null) {
                    return TYPE_PHOTO;
                }
            }
            return TYPE_ADD_NEW;
        }
    }
}
