/*
 * Screen where the user asks for a refund or a return on one order. It reads the return type and
 * the order record from the launching intent and shows the order total. The user picks a reason
 * from a dictionary list, types a description and an amount, and may attach up to three photos in
 * a grid. `mPhotoPathList` is shared by the activity and its inner adapter; a null entry in it
 * stands for the add-photo tile. Commit validates the form and posts a `ReturnProductApi` request
 * under code 12890. On status 1001, `onResponse` broadcasts an `UpdateTradeEvent` and closes the
 * screen.
 */
package com.zenvenia.mami.trade;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.zenvenia.mami.album.utils.PhotoPickerIntent;
import com.zenvenia.mami.base.BaseActivity;
import com.zenvenia.mami.dataModel.BussinessRecordModel;
import com.zenvenia.mami.dataModel.DictModel;
import com.zenvenia.mami.dataModel.ImageInfoModel;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.events.UpdateTradeEvent;
import com.zenvenia.mami.fragment.publish.ChooseProductDictListActivity;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.ReturnProductApi;
import com.zenvenia.mami.utils.BaseUIOption;
import com.zenvenia.mami.utils.Debug;
import com.zenvenia.mami.utils.DeviceUtils;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述 订单申请退款、申请退货
 *
 */
public class ApplyReturnActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Intent extra key for the return type; the value "money" selects the refund label, and any
     * other value selects the return label.
     */
    public static String EXTRA_RETURN_TYPE = "RETURN_TYPE";
    /**
     * Intent extra key for the serialized `BussinessRecordModel` the request refers to.
     */
    public static String EXTRA_BUSSINESS = "EXTRA_BUSSINESS";
    String TAG = "ApplyReturnActivity";
    String return_type = "";
    /**
     * Filled from the intent in `onCreate`; if it is null the screen finishes at once.
     */
    BussinessRecordModel bussinessRecordModel = null;
    /**
     * Request code for the reason picker; it differs from codes 0, 1 and 2, which
     * `onActivityResult` uses for photos.
     */
    private static final int REQUEST_INTENT_PRODUCT_DICT_CHOICE = 0x02D2;
    /**
     * 最多可选择的图片数量
     */
    private static final int MAX_PHOTOS = 3;
    /**
     * 发布界面的GRIDVIEW  发布的图片或者添加按钮显示控件
     */
    private GridView mGridView = null;
    /**
     * 把发布界面的GRIDVIEW的宽高一致
     */
    private int mGridItemSize = 0;
    /**
     * 记录一个批次选择的照片路径
     */
    private ArrayList<String> mPhotoPathList = new ArrayList<String>();
    /**
     * 用于插入、删除是刷新发布图片界面
     */
    private ImageListAdapter mAdapter = null;
    /**
     * 拍照输出的图片Uri
     */
    private Uri mPhotoCaptureUri;
    /**
     * 选择照片的对话框
     */
    private Dialog mDialogOfTakePhoto = null;

    private EditText edit_return_desc;
    private TextView tv_apply_return;
    private TextView tv_return_reason;
    private TextView tv_return_money;
    private EditText edit_return_amount;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        return_type = getIntent().getStringExtra(EXTRA_RETURN_TYPE);
        bussinessRecordModel = (BussinessRecordModel) getIntent().getSerializableExtra(EXTRA_BUSSINESS);

        // Finishes before `setContentView`, and the return skips all view lookups that would
        // otherwise act on a missing record.
        if (bussinessRecordModel == null) {
            finish();
            return;
        }

        setContentView(R.layout.activity_apply_return);

        // layout
        mGridView = (GridView) findViewById(R.id.grid_view);
        edit_return_desc = (EditText) findViewById(R.id.edit_return_desc);
        tv_apply_return = (TextView) findViewById(R.id.tv_apply_return);
        tv_return_reason = (TextView) findViewById(R.id.tv_return_reason);
        tv_return_money = (TextView) findViewById(R.id.tv_return_money);
        edit_return_amount = (EditText) findViewById(R.id.edit_return_amount);
        // data


        tv_return_money.setText(getString(R.string.return_money, String.valueOf(bussinessRecordModel.getProductTotalAmount())));
        if (return_type.equals("money")) {
            tv_apply_return.setText(getText(R.string.apply_ret_money));
        } else {
            tv_apply_return.setText(getText(R.string.apply_ret));
        }
        findViewById(R.id.tv_action_commit).setOnClickListener(this);
        findViewById(R.id.layout_return_reason).setOnClickListener(this);
        findViewById(R.id.layout_apply_return).setOnClickListener(this);
        findViewById(R.id.view_top_return).setOnClickListener(this);


        // Runs after layout, so the grid has a measured width. Each tile size is the width minus
        // three gaps, divided by four with `>> 2`. For example, width 1000 px and spacing 9 px
        // give (1000 - 27) >> 2 = 243. Views built before this runs keep their layout sizes,
        // because `getView` resizes only when `mGridItemSize` > 0.
        mGridView.post(new Runnable() {
            @Override
            public void run() {
                // Skips the measurement once the activity is finishing.
                if (!isFinishing()) {
                    final int GRIDVIEW_WIDTH = mGridView.getMeasuredWidth();
                    final int SPACING_SIZE = DeviceUtils.dip2px(ApplyReturnActivity.this, 3f);
                    mGridItemSize = (GRIDVIEW_WIDTH - (SPACING_SIZE * 3)) >> 2;
                    Debug.i(TAG, "GRIDVIEW_WIDTH = " + GRIDVIEW_WIDTH + " & SPACING_SIZE = " + SPACING_SIZE + " & mGridItemSize =" + mGridItemSize);
                }
            }
        });

        mAdapter = new ImageListAdapter();
        // Seeds the list with the null entry, so the grid starts by showing only the add-photo
        // tile.
        mPhotoPathList.add(null);
        mGridView.setAdapter(mAdapter);
        // Tapping a grid cell removes the entry at that position, using the same add-tile restore
        // rule as the delete button in the adapter.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(
                    final AdapterView<?> parent,
                    final View view,
                    final int position,
                    final long id) {
                if (mAdapter != null
                        && mPhotoPathList != null
                        && !mPhotoPathList.isEmpty()
                        && position <= (mPhotoPathList.size() - 1)) {
                    try {
                        // The adapter is marked invalid before the list is changed and marked
                        // changed afterwards, so the grid re-reads the new list.
                        mAdapter.notifyDataSetInvalidated();

                        String path = mPhotoPathList.remove(position);
                        if (path != null) {
                            // Restores the add tile after a photo is removed from a full list. For
                            // example, [a,b,c] minus b gives [a,c], whose last entry is non-null,
                            // so null is appended: [a,c,null]. [a,b,null] minus a gives [b,null]
                            // and is left unchanged.
                            if (mPhotoPathList.size() == 2
                                    && mPhotoPathList.get(mPhotoPathList.size() - 1) != null) {
                                if (!mPhotoPathList.contains(null)) {
                                    mPhotoPathList.add(null);
                                }
                            }
                        }

                        mAdapter.notifyDataSetChanged();
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_top_return:
                onBackPressed();
                break;
            case R.id.tv_action_commit:
                commmit();
                break;
            case R.id.layout_return_reason:
                // The dictionary key "refundReason" selects which list the picker shows; the
                // chosen entry comes back under `REQUEST_INTENT_PRODUCT_DICT_CHOICE`.
                DictModel dict = new DictModel("退款/退货原因", "refundReason");
                final Intent i = new Intent(MamiApplication.getApplication(), ChooseProductDictListActivity.class);
                i.putExtra("EXTRA_PRODUCT_DICT", dict);
                startActivityForResult(i, REQUEST_INTENT_PRODUCT_DICT_CHOICE);
                break;
        }
    }

    /**
     * Checks run in this order: amount entered, amount not above the total amount, reason chosen,
     * comment written. The request is sent only when all of them pass.
     */
    private void commmit() {
        ReturnProductApi api = new ReturnProductApi();
        // Only the business code is copied into a fresh record for the request body, not the whole
        // order model.
        api.business.bussinessRecord = new BussinessRecordModel();
        api.business.bussinessRecord.setBussinessCode(bussinessRecordModel.getBussinessCode());
        // The stored user token is sent as the request's serial.
        api.serial = LocalDataPersistence.getUserToken(getApplicationContext());
        api.afrApplyReason = tv_return_reason.getText().toString();
        api.afrApplyComment = edit_return_desc.getText().toString();
        String ret_amount = edit_return_amount.getText().toString();
        // An empty amount reaches the same toast as an unparsable one, in the final else branch.
        if (ret_amount != null && !ret_amount.equals("")) {
            try {
                // Accepts decimal text such as "12.5"; non-numeric text shows the toast and
                // returns before any other check.
                api.afrApplyAmount = Float.parseFloat(ret_amount);
            } catch (NumberFormatException e) {
                showToast("请输入退款金额~");
                return;
            }
            float total = bussinessRecordModel.getProductTotalAmount();
            // An amount equal to the total is allowed. For example, with a total of 100, "100"
            // passes and "100.01" is rejected.
            if (api.afrApplyAmount > total) {
                showToast("退款金额不能大于交易总金额");
            } else {
                if (api.afrApplyReason.isEmpty()) {
                    showToast(R.string.tip_select_return_reason);
                } else if (api.afrApplyComment.isEmpty()) {
                    showToast(R.string.tip_select_return_desc);
                } else {
                    // `TextUtils.isEmpty` skips the null add-tile entry, so only real local paths
                    // become `ImageInfoModel` entries.
                    if (mPhotoPathList != null && !mPhotoPathList.isEmpty()) {
                        for (String url : mPhotoPathList) {
                            if (!TextUtils.isEmpty(url)) {
                                ImageInfoModel imageInfoModel = new ImageInfoModel();
                                imageInfoModel.setImageUrl(url);
                                api.refundImageInfos.add(imageInfoModel);
                            }
                        }
                    }
                    // The same code is matched in `onResponse` to recognise this request's reply.
                    int request = 12890;
                    request(RequestEntity.post(request, false, api));
                    // The dialog stays up until `onResponse` closes it.
                    showProcessingDialog(R.string.scan_text);
                }

            }
        } else {
            showToast("请输入退款金额~");
        }

    }

    @Override
    protected void onResponse(int what, int status, Object object) {
        // Closed for every response, whatever the code or status.
        closeProcessingDialog();
        switch (what) {
            case 12890:
                // Status 1001 is treated as success here.
                if (status == 1001) {
                    UpdateTradeEvent event = new UpdateTradeEvent();
                    event.bussinessRecordModel = bussinessRecordModel;
                    // Changes the status on the same model instance received from the intent, then
                    // posts it so subscribers can update their copy of the order.
                    event.bussinessRecordModel.setBussinessStatus(TradeStatusEnum.APPLY_RET.status);
                    EventBus.getDefault().post(event);
                    showToast(getString(R.string.commit_success));
                    finish();
                } else if (object instanceof String) {
                    showToast((String) object);
                }
                break;
        }
    }

    /**
     * @功能 选择照片
     */
    private void takePhoto() {

        // The picker is capped at `MAX_PHOTOS` whatever is already attached; the real limit is
        // enforced by trimming in `onActivityResult`. Request code 2 selects the matching branch
        // there.
        final PhotoPickerIntent intent = new PhotoPickerIntent(mActivity);
        intent.setPhotoCount(MAX_PHOTOS);
        intent.setShowCamera(true);
        intent.setShowGif(false);
        intent.setMultiChoose(false);
        startActivityForResult(intent, 2);
    }

    @Override
    public void onActivityResult(final int requestCode
            , final int resultCode
            , final Intent data) {
        // Only `RESULT_OK` results are handled below; cancelled or failed results are ignored.
        super.onActivityResult(requestCode, resultCode, data);
        Debug.d(TAG, "onActivityResult-->resultCode=" + resultCode + ",requestCode=" + requestCode);
        if (resultCode == RESULT_OK) {
            // Codes 0 and 1 each add one path through the single-path refresh: code 0 uses
            // `mPhotoCaptureUri`, and code 1 uses the `MediaStore.EXTRA_OUTPUT` URI in the
            // returned intent.
            if (requestCode == 0) {
                if (mPhotoCaptureUri != null) {
                    mAdapter.refreshAdapterContent(mPhotoCaptureUri.getPath());
                } else {
                    Debug.e(TAG, "error INTENT_TAKE_PHOTO ! uri is null");
                }
            } else if (requestCode == 1) {
                if (data != null) {
                    final Uri uri = data.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                    if (uri != null && mAdapter != null) {
                        mAdapter.refreshAdapterContent(uri.getPath());
                    } else {
                        Debug.w(TAG, "error to get data from intent after cropped !!...");
                    }
                }
            } else if (requestCode == 2) {
                if (data != null) {
                    final ArrayList<String> paths = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    if (paths != null && !paths.isEmpty()) {
                        if (mPhotoPathList == null) {
                            mPhotoPathList = new ArrayList<String>();
                        }

                        // Counts the photos already chosen as the list size minus one, which holds
                        // when the last entry is the null add tile. For example, [a,null] gives 1.
                        int number = 0;
                        if (!mPhotoPathList.isEmpty()) {
                            number = mPhotoPathList.size() - 1;
                        }

                        // Trims the new picks from the end so the total does not exceed
                        // `MAX_PHOTOS`. For example, 1 existing photo plus 3 picks makes 4 > 3, so
                        // a toast is shown and the last pick is dropped, leaving 2.
                        if ((paths.size() + number) > MAX_PHOTOS) {
                            showToast(R.string.toast_photo_limit);
                            while ((paths.size() + number) > MAX_PHOTOS) {
                                paths.remove(paths.size() - 1);
                            }
                        }

                        if (mAdapter != null) {
                            mAdapter.refreshAdapterContent(paths);
                        }
                    }
                }
            }else if(requestCode == REQUEST_INTENT_PRODUCT_DICT_CHOICE && data != null) {
                // The chosen name goes into the reason TextView, which `commmit` later reads back
                // as the reason text.
                final DictModel bean = (DictModel) data.getSerializableExtra("EXTRA_PRODUCT_DICT");
                tv_return_reason.setText(bean.getDictionaryName());
            }
        }

    }

    /**
     * @描述 用于管理指定图片控件
     *
     */
    final class ImageListAdapter extends BaseAdapter implements View.OnClickListener {
        /**
         * View type for a cell whose list entry is a non-null path.
         */
        private static final int TYPE_PHOTO = 0;    // 有图片时的类型
        /**
         * View type for a null entry, shown as the add-photo tile.
         */
        private static final int TYPE_ADD_NEW = 1;    //最后一个item
        /**
         * Built once per adapter from the application context.
         */
        private LayoutInflater mInflater = (LayoutInflater) MamiApplication.getApplication().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        /**
         * Puts the path into the last slot, which normally holds the add tile, and then appends a
         * new add tile if there is room. For example, [a,null] plus b gives [a,b] and then
         * [a,b,null]. [a,b,null] plus c gives [a,b,c], which is full, so no tile is added.
         */
        public void refreshAdapterContent(final String path) {
            if (mPhotoPathList != null) {
                notifyDataSetInvalidated();

                // With an empty list there is no slot to replace, so the path is added as the
                // first entry.
                if (mPhotoPathList.isEmpty()) {
                    mPhotoPathList.clear();
                    mPhotoPathList.add(path);
                } else {
                    mPhotoPathList.set(mPhotoPathList.size() - 1, path);
                }

                if (mPhotoPathList.size() < MAX_PHOTOS && !mPhotoPathList.contains(null)) {
                    mPhotoPathList.add(null);
                }

                notifyDataSetChanged();
            }
        }

        /**
         * Drops the last entry, which is expected to be the add tile, appends all new paths, and
         * then re-adds a tile if there is room. For example, [a,null] plus [b,c] gives [a], then
         * [a,b,c]; the size is 3, so no tile is added.
         */
        public void refreshAdapterContent(final List<String> paths) {
            if (mPhotoPathList != null && paths != null && !paths.isEmpty()) {
                notifyDataSetInvalidated();

                if (!mPhotoPathList.isEmpty()) {
                    mPhotoPathList.remove(mPhotoPathList.size() - 1);
                }

                mPhotoPathList.addAll(paths);

                if (mPhotoPathList.size() < MAX_PHOTOS && !mPhotoPathList.contains(null)) {
                    mPhotoPathList.add(null);
                }

                notifyDataSetChanged();
            }
        }

        /**
         * 取得数量
         */
        @Override
        public int getCount() {
            // The count includes the null add-tile entry, so it is the number of photos plus one
            // while there is room.
            return mPhotoPathList == null ? 0 : mPhotoPathList.size();
        }

        /**
         * 取得数据
         *
         * @param position int
         */
        @Override
        public Object getItem(final int position) {
            // Positions past the end give null rather than throwing.
            return mPhotoPathList != null && position < mPhotoPathList.size()
                    ? mPhotoPathList.get(position)
                    : null;
        }

        /**
         * 取得ID
         */
        @Override
        public long getItemId(final int position) {
            return position;
        }

        /**
         * 取得View
         *
         * @param position    int
         * @param convertView View
         * @param parent      ViewGroup
         */
        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            // The type comes only from whether the entry is null, so a recycled view always
            // matches its layout.
            final int type = getItemViewType(position);
            if (type == TYPE_PHOTO) {
                // bind
                final ViewHolder holder;
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = mInflater.inflate(R.layout.grid_item_release_photos, null);
                    holder.ivDeletePhoto = (ImageView) convertView.findViewById(R.id.iv_delete_photo);
                    holder.ivShowPhoto = (ImageView) convertView.findViewById(R.id.iv_photo_show);
                    holder.vMainPhotoView = convertView.findViewById(R.id.v_main_photo);
                    holder.ivDeletePhoto.setOnClickListener(this);
                    convertView.setTag(holder);
                    // Resizing happens only once the tile size is known; the image is made square,
                    // with its left margin taken off each side.
                    if (convertView != null && mGridItemSize > 0) {

                        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) holder.ivShowPhoto.getLayoutParams();
                        rlp.width = mGridItemSize - rlp.leftMargin;
                        rlp.height = mGridItemSize - rlp.leftMargin;

                        holder.ivShowPhoto.setLayoutParams(rlp);
                    }
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                // Rebinds the position on every call, because recycled views move between
                // positions; `onClick` parses this tag back to find which entry to delete.
                holder.ivDeletePhoto.setTag(String.valueOf(position));
                // Guards the list read in case the position is past the end.
                if (position < mPhotoPathList.size()) {

                    String path = mPhotoPathList.get(position);
                    // Wraps the local path in the image loader's file scheme so it loads from
                    // disk.
                    loadLittleImageView(ImageDownloader.Scheme.FILE.wrap(path), holder.ivShowPhoto);

                }

                // The main-photo marker is hidden on every photo cell in this screen.
                holder.vMainPhotoView.setVisibility(View.GONE);
            } else {
                // only need bind once
                if (convertView == null) {
                    // The click listener and size are set only when the tile is first inflated. A
                    // recycled tile keeps them, including any size left unset because
                    // `mGridItemSize` was still 0.
                    convertView = mInflater.inflate(R.layout.grid_item_add_photo_apply_return, null);
                    convertView.findViewById(R.id.btn_add_photo).setOnClickListener(this);
                    ImageView iv = (ImageView) convertView.findViewById(R.id.iv_add_photo);
                    if (mGridItemSize > 0) {
                        LinearLayout.LayoutParams rlp = (LinearLayout.LayoutParams) iv.getLayoutParams();
                        rlp.width = mGridItemSize - rlp.leftMargin;
                        rlp.height = mGridItemSize - rlp.leftMargin;
                        iv.setLayoutParams(rlp);
                    }

                }
            }

            return convertView;
        }

        /**
         * True only when universal-image-loader parses the URI's scheme as HTTP or HTTPS.
         */
        private boolean isNetworkUrl(final String imageUri) {
            final ImageDownloader.Scheme scheme = ImageDownloader.Scheme.ofUri(imageUri);
            return scheme == ImageDownloader.Scheme.HTTP || scheme == ImageDownloader.Scheme.HTTPS;
        }

        @Override
        public void onClick(final View v) {
            // All clicks are ignored while `BaseUIOption` reports that processing is under way.
            if (!BaseUIOption.isProcessing()) {
                switch (v.getId()) {
                    case R.id.btn_add_photo:
                        takePhoto();
                        break;

                    case R.id.iv_delete_photo:
                        if (mPhotoPathList != null && mPhotoPathList.size() > 0) {
                            final Object tag = v.getTag();
                            if (tag instanceof String) {
                                // The tag holds the position written in `getView`. The removal
                                // then follows the same add-tile restore rule as the grid's item
                                // click.
                                final int index = Integer.valueOf(String.valueOf(tag));
                                if (index <= (mPhotoPathList.size() - 1)) {
                                    try {
                                        notifyDataSetInvalidated();

                                        String path = mPhotoPathList.remove(index);
                                        if (path != null) {
                                            if (mPhotoPathList.size() == 2
                                                    && mPhotoPathList.get(mPhotoPathList.size() - 1) != null) {
                                                if (!mPhotoPathList.contains(null)) {
                                                    mPhotoPathList.add(null);
                                                }
                                            }
                                        }

                                        notifyDataSetChanged();
                                    } catch (final Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                        break;

                    default:
                        // ignore...
                        break;
                }
            }
        }

        @Override
        public int getViewTypeCount() {
            // Two cell kinds, photo and add tile, let the grid keep separate recycling pools for
            // them.
            return 2;
        }

        @Override
        public int getItemViewType(final int position) {
            // A null entry or an out-of-range position both give the add-tile type.
            if (mPhotoPathList != null && position < mPhotoPathList.size()) {
                String path = mPhotoPathList.get(position);
                if (path != null) {
                    return TYPE_PHOTO;
                }
            }

            return TYPE_ADD_NEW;
        }

        /**
         * Caches the cell's child views on the cell's tag, so recycled photo cells skip
         * `findViewById`.
         */
        final class ViewHolder {
            View vMainPhotoView;    // 显示照片界面和删除按钮界面
            ImageView ivShowPhoto; // 显示照片
            ImageView ivDeletePhoto;    // 删除照片
        }
    }
}
