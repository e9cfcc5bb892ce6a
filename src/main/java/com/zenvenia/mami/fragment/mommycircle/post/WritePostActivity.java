/*
 * Composes and submits a circle post made of a title, a description, up to four photos and labels
 * chosen from a list the server supplies. Photos live in mPostImageList, which the grid adapter
 * renders directly; a null entry at the end stands for the add-photo tile and is kept only while
 * fewer than four entries exist. Photos arrive from the picker in onActivityResult and may be
 * passed to CameraManager for processing; the processed ImageInfoModel returns over EventBus and
 * replaces the entry at processImageIndex. Label and release requests go through the base
 * activity's request method, and their results come back in onResponse keyed by request id: 12968
 * for labels, 12929 for the post. A successful release broadcasts MommyCirclePublishEvent, opens
 * the post detail screen and finishes this one.
 */
package com.zenvenia.mami.fragment.mommycircle.post;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.zenvenia.mami.album.utils.PhotoPickerIntent;
import com.zenvenia.mami.base.BaseActivity;
import com.zenvenia.mami.dataModel.ImageInfoModel;
import com.zenvenia.mami.dataModel.LabelModel;
import com.zenvenia.mami.dataModel.PostInfoModel;
import com.zenvenia.mami.dataModel.PostSection;
import com.zenvenia.mami.db.FleshGuideData;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.events.MommyCirclePublishEvent;
import com.zenvenia.mami.imageprocess.stickercamera.camera.CameraManager;
import com.zenvenia.mami.imageprocess.stickercamera.ui.PhotoProcessActivity;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.QueryLabelListApi;
import com.zenvenia.mami.netimpl.api.ReleasePostApi;
import com.zenvenia.mami.utils.BaseUIOption;
import com.zenvenia.mami.utils.ColorTrunk;
import com.zenvenia.mami.utils.Debug;
import com.zenvenia.mami.utils.DeviceUtils;
import com.zenvenia.mami.widget.RoundColorText;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 发帖
 */
public class WritePostActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Log tag for the Debug calls in onActivityResult.
     */
    static String TAG = "WritePostActivity";
    /**
     * 最大图.
     */
    private final static int MAX_PHOTOS = 4;
    /**
     * The Extra section post list.
     */
    public static String EXTRA_SECTION_POST_LIST = "EXTRA_SECTION_POST_LIST";
    /**
     * The M post section.
     */
    private PostSection mPostSection;
    /**
     * The M post image list. 发帖图片列表
     */
    private ArrayList<ImageInfoModel> mPostImageList = new ArrayList<ImageInfoModel>();
    /**
     * The M grid view.
     */
    private GridView mGridView;
    /**
     * The M adapter.
     */
    private ImageListAdapter mAdapter;
    /**
     * The Layout add picture.
     */
    private View layoutAddPicture;
    /**
     * Read by the requestCode 0 branch of onActivityResult as the captured photo's location; when
     * it is null, that branch shows a failure toast instead of adding a photo.
     */
    private Uri mPhotoCaptureUri;
    /**
     * Screen width in pixels, read once in onCreate; the adapter derives the side of each square
     * grid cell from it.
     */
    private int screenWith = 0;
    /**
     * Shows the label tags; commitPost uses its selected positions as indexes into postLabels.
     */
    private TagFlowLayout tagFlowLayout;
    private EditText etPostTitle;
    private EditText etPostDesc;
    /**
     * Labels from the 12968 response, in the order the tags are built; null until that response
     * arrives, so no tags are shown before then.
     */
    private ArrayList<LabelModel> postLabels;
    /**
     * 处理图片的索引
     */
    private int processImageIndex = 0;

    /**
     * Wires the views and registers for EventBus events. It also seeds the image list with one
     * null add-tile entry before the adapter is attached, so later insertions find a trailing
     * placeholder to replace.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_post);
        // Paired with unregister in onDestroy; without it onEventMainThread never receives
        // processed images.
        EventBus.getDefault().register(this);
        // commitPost reads the section code from this object, so whoever starts this activity must
        // supply the extra.
        mPostSection = (PostSection) getIntent().getSerializableExtra(EXTRA_SECTION_POST_LIST);
        layoutAddPicture = findViewById(R.id.layout_add_picture);
        layoutAddPicture.setOnClickListener(this);
        tagFlowLayout = (TagFlowLayout) findViewById(R.id.flow_layout);
        etPostTitle = (EditText)findViewById(R.id.et_post_title);
        etPostDesc = (EditText)findViewById(R.id.et_post_desc);
        findViewById(R.id.cancel_write).setOnClickListener(this);
        findViewById(R.id.commit_post).setOnClickListener(this);
        screenWith = DeviceUtils.getScreenWidth(this);
        mPostImageList.add(null);
        mGridView = (GridView) findViewById(R.id.grid_view_picture);
        mAdapter = new ImageListAdapter();
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only indexes inside the list reach the lookup below; the rest of the work is
                // wrapped in try/catch, so any exception there is only printed.
                if (mAdapter != null && mPostImageList != null && !mPostImageList.isEmpty() && position <= mPostImageList.size() - 1) {
                    try {
                        String path = mPostImageList.get(position).getImageUrl();
                        if (path != null) {
                            /* ==============================================================
                             * 待处理要裁剪的图片
                             * =============================================================
                             */
                            processImageIndex = position;
                            // processImageIndex is set first so that onEventMainThread writes the
                            // processed result back into the tapped cell.
                            CameraManager.getInst().processPhotoItem(WritePostActivity.this,path);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Started at creation; the result arrives in onResponse under case 12968 and builds the
        // tags.
        requestPostLabel();
        // Posting to the grid's queue runs the guide step after onCreate returns, on the UI
        // thread.
        mGridView.post(new Runnable() {
            @Override
            public void run() {
                FleshGuideData.getInstance().setOperateReleasePost(mActivity);
            }
        });
    }

    /**
     * Builds the label query from the stored user token and queues it. The cached flag passed to
     * RequestEntity.get is true here, unlike the release request.
     */
    void requestPostLabel() {
        QueryLabelListApi api = new QueryLabelListApi();
        api.serial = LocalDataPersistence.getUserToken(this);
        api.type = "0";// 0 帖子 1 媒体
        // 12968: query label list
        request(RequestEntity.get(12968,true,api));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_add_picture:
                takePhoto();
                break;
            case R.id.cancel_write:
                onBackPressed();
                break;
            case R.id.commit_post:
                commitPost();
                break;
        }
    }

    /**
     * Copies the photos, text and selected labels into a ReleasePostApi and queues it as request
     * 12929. It returns early with a toast when a request is already in flight, the title is empty
     * or the description is empty.
     */
    void commitPost() {
        // Guards against double submission; the flag is set once the request is queued and cleared
        // in onResponse case 12929.
        if (mIsBusyNow) {
            showToast(R.string.http_busy_now);
            return;
        }
        ReleasePostApi api = new ReleasePostApi();
        // Null entries (the add tile) are skipped. Each photo is copied into a fresh
        // ImageInfoModel carrying its URL and its labels.
        for (ImageInfoModel imageInfoModel : mPostImageList) {
            if (imageInfoModel != null) {
                ImageInfoModel model = new ImageInfoModel();
                model.setImageUrl(imageInfoModel.getImageUrl());
                model.setImageInfoLabels(imageInfoModel.getImageInfoLabels());// 加上标签数据
                api.postImages.add(model);
            }
        }
        api.serial = LocalDataPersistence.getUserToken(mActivity);// login token
        api.sectionCode = mPostSection.getSectionCode();
        api.postTitle = etPostTitle.getText().toString();
        api.postDetail = etPostDesc.getText().toString();
        api.postType = "0";// 0 帖子 1 媒体
        // Validation runs after the request object is built but before anything is sent. Its early
        // returns leave the busy flag and dialog untouched, so the user can fix the text and tap
        // again. The title is checked before the description.
        if (TextUtils.isEmpty(api.postTitle)) {
            showToast(R.string.tip_post_title_none);
            return;
        } else if(TextUtils.isEmpty(api.postDetail)) {
            showToast(R.string.tip_post_desc_none);
            return;
        }

        // check label
        Set<Integer> labelSet = tagFlowLayout.getSelectedList();
        // Tags were built from postLabels in list order, so a selected tag position is also that
        // label's index in postLabels.
        for (Integer labelIndex: labelSet) {
            api.labels.add(postLabels.get(labelIndex));
        }

        // request, 12929: release post
        request(RequestEntity.post(12929,false,api));
        // Cleared again, and the dialog closed, when onResponse handles 12929.
        mIsBusyNow = true;
        showProcessingDialog();
    }

    /**
     * Lets the picker return up to MAX_PHOTOS paths regardless of how many photos the grid already
     * holds; onActivityResult trims any excess.
     */
    private void takePhoto() {
        PhotoPickerIntent intent = new PhotoPickerIntent(mActivity);
        intent.setPhotoCount(MAX_PHOTOS);
        intent.setShowCamera(true);
        intent.setShowGif(false);
        intent.setMultiChoose(false);
        // 2: pick photos from album
        startActivityForResult(intent, 2);
    }

    /**
     * 显示照片区宫格
     *
     * @param show the show
     */
    void showImageGridView(boolean show) {
        // Swaps the large add-picture area for the photo grid. The adapter switches back when
        // deletions leave only the placeholder.
        if (show) {
            layoutAddPicture.setVisibility(View.GONE);
            findViewById(R.id.layout_image_grid).setVisibility(View.VISIBLE);
        } else {
            layoutAddPicture.setVisibility(View.VISIBLE);
            findViewById(R.id.layout_image_grid).setVisibility(View.GONE);
        }
    }

    /** The new photo sits before the trailing null add-tile, or last when the grid is full. */
    private int newPhotoIndex() {
        // Worked example: [A, B, null] has size 3 with a null last entry, giving index 1 (B). A
        // full list [A, B, C, D] gives 3. Call it only after the new photo has been inserted.
        return mPostImageList.get(mPostImageList.size() - 1) == null
                ? mPostImageList.size() - 2 : mPostImageList.size() - 1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Debug.d(TAG, "onActivityResult-->resultCode=" + resultCode + ",requestCode=" + requestCode);
        // Canceled or failed results fall through and leave the list untouched.
        if (resultCode == RESULT_OK) {
            // 0: take photo
            if (requestCode == 0) {
                // Copied to a final local before the null check.
                final Uri uri = mPhotoCaptureUri;
                if (uri == null) {
                    Debug.e(TAG, "error INTENT_TAKE_PHOTO ! uri is null");
                    showToast(R.string.tip_fail_get_img);
                } else {
                    showImageGridView(true);
                    // Replaces the trailing add tile with this path and re-appends a tile if there
                    // is still room.
                    mAdapter.refreshAdapterContent(uri.getPath());
                    // The processed result replaces the photo just added.
                    processImageIndex = newPhotoIndex();
                    /* ==============================================================
                     * 待处理要裁剪的图片
                     * =============================================================
                     */
                    CameraManager.getInst().processPhotoItem(WritePostActivity.this, uri.getPath());
                }

            } else if (requestCode == 2) {
                // A missing result intent or an empty selection leaves the grid as it was.
                if (data == null) {
                    return;
                }
                /* ==========================================================================
                 * 获取拍摄
                 * =========================================================================
                 */
                ArrayList<String> selectedPaths = data.getStringArrayListExtra("SELECTED_PHOTOS");
                if (selectedPaths == null || selectedPaths.isEmpty()) {
                    return;
                }

                if (mPostImageList == null) {
                    mPostImageList = new ArrayList<ImageInfoModel>();
                }

                // Counts the photos already present on the assumption that the last entry is the
                // placeholder; for example [A, null] gives 1.
                int postListCount = 0;
                if (!mPostImageList.isEmpty()) {
                    postListCount = mPostImageList.size() - 1;
                }
                // Example: with [A, null] and four picked paths, 4 + 1 = 5 exceeds 4. The toast is
                // shown once, then paths are dropped from the end until 3 remain.
                if (selectedPaths.size() + postListCount > MAX_PHOTOS) {
                    showToast(R.string.toast_photo_limit);
                    while (selectedPaths.size() + postListCount > MAX_PHOTOS) {
                        selectedPaths.remove(selectedPaths.size() - 1);
                    }
                }

                if (mAdapter != null) {
                    showImageGridView(true);
                    // Appends the trimmed paths and re-adds the tile only when the list is still
                    // under four entries.
                    mAdapter.refreshAdapterContent(selectedPaths);
                }

                /* ==============================================================
                 * 待处理要裁剪的图片
                 * =============================================================
                 */
                if (selectedPaths.size() == 1) {
                    // Only a single picked photo is sent straight to processing.
                    processImageIndex = newPhotoIndex();
                    // A single picked photo goes straight to processing. Photos from a multi-pick
                    // are left as they are, and the user can tap a cell later to process one.
                    CameraManager.getInst().processPhotoItem(WritePostActivity.this, selectedPaths.get(0));
                }

                // Deferred through the view's queue like the guide step in onCreate.
                layoutAddPicture.post(new Runnable() {
                    @Override
                    public void run() {
                        FleshGuideData.getInstance().setOperateProcessPostImage(mActivity);
                    }
                });

            } else if (requestCode == 6709 && resultCode == RESULT_OK) {

                // Forwards the returned URI unchanged to PhotoProcessActivity; it is started
                // without a request code, so nothing comes back here from it.
                Intent intent = new Intent(this, PhotoProcessActivity.class);
                intent.setData(data.getData());
                startActivity(intent);
            }
        }
    }

    /**
     * Handles responses for both requests. The dialog is closed for every response, including
     * label loading.
     */
    @Override
    protected void onResponse(int what, int actionDone, Object responseObj) {
        if (actionDone != 1003) {
            // requestActionsDone gathers request ids by bitwise OR for every response except those
            // with actionDone 1003.
            requestActionsDone |= what;
        }
        closeProcessingDialog();
        switch (what) {
            case 12929:
                // Cleared before the outcome is checked, so a failed release can be submitted
                // again.
                mIsBusyNow = false;

                // The success path runs only for actionDone 1001 with a non-null body. A 1001 with
                // a null body does nothing beyond closing the dialog.
                if (1001 == actionDone) {
                    if (responseObj != null) {
                        final PostInfoModel postInfoModel = (PostInfoModel)responseObj;
                        showToast(R.string.commit_success);
                        MommyCirclePublishEvent circlePublishEvent = new MommyCirclePublishEvent();
                        // 通知圈子刷新页面
                        EventBus.getDefault().post(circlePublishEvent);
                        // 跳转到详情页面
                        Intent intent = new Intent(WritePostActivity.this, PostDetailActivity.class);
                        intent.putExtra(PostDetailActivity.EXTRA_POST_MODEL, postInfoModel);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    // A failure message is shown only when the body is a String; any other failure
                    // body is ignored without feedback.
                    if (responseObj instanceof String) {
                        showToast((String) responseObj);
                    }

                }
                break;
            case 12968:
                // The cast is unchecked. A body that is not an ArrayList leaves postLabels as it
                // was and builds no tags.
                if(responseObj instanceof ArrayList){
                    postLabels = (ArrayList<LabelModel>) responseObj;
                    addPostLabel();
                }
                break;
            default:
                break;
        }
    }

    /**
     * OnEventMainThread.<br/>
     * 设置标签返回，如果支持更新多张图片中间别的图片标签，
     * 则需要<tt>imageUrl</tt>来定位，现在只支持处理当前处理的图片.
     */
    public void onEventMainThread(ImageInfoModel feedItem) {
        // EventBus calls onEventMainThread on the main thread for each posted ImageInfoModel. The
        // result overwrites whatever now sits at processImageIndex, which is the index last set by
        // a grid tap or by newPhotoIndex.
        mPostImageList.set(processImageIndex, feedItem);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so this activity stops receiving events once
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Binds postLabels to the flow layout and toggles a tag's look on each click; the tag layout's
     * own selection set is what commitPost reads.
     */
    void addPostLabel() {
        tagFlowLayout.setAdapter(new TagAdapter<LabelModel>(postLabels) {
            @Override
            public View getView(FlowLayout parent, int position, LabelModel labelModel) {
                // A new view is created on each call, so a tag's selected look lives only in its
                // RoundColorText.
                RoundColorText tv = new RoundColorText(WritePostActivity.this);
                tv.setTextColor(Color.WHITE);
                tv.setTextSize(14);
                LabelModel item = getItem(position);
                // Each tag is 28dp tall with 10dp left and bottom margins, plus 10dp of horizontal
                // padding, each converted to pixels.
                ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                        ViewGroup.MarginLayoutParams.WRAP_CONTENT, DeviceUtils.dip2px(mActivity,28));
                layoutParams.leftMargin = DeviceUtils.dip2px(mActivity,10);
                layoutParams.bottomMargin = DeviceUtils.dip2px(mActivity,10);
                tv.setLayoutParams(layoutParams);
                tv.setPadding(DeviceUtils.dip2px(mActivity,10),0,DeviceUtils.dip2px(mActivity,10),0);
                tv.setGravity(Gravity.CENTER);
                tv.setSelect(false);
                tv.setBackgroudColor(ColorTrunk.getRandomColor());
                tv.setText(item.getLabelText());
                return tv;
            }
        });
        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Flips the tag's selected look and returns the new state to the layout.
                RoundColorText roundColorText = (RoundColorText)view;
                roundColorText.setSelect(!roundColorText.isSelect());
                return roundColorText.isSelect();
            }
        });
    }

    /**
     * The type Image list adapter.
     */
    final class ImageListAdapter extends BaseAdapter implements View.OnClickListener{

        /**
         * The two view types the grid uses; getViewTypeCount returns 2 to match, so recycled views
         * never cross between photo cells and the add tile.
         */
        private final static int TYPE_PHOTO = 0;
        private final static int TYPE_ADD_NEW = 1;

        /**
         * Inflater taken from the application context, shared by both cell layouts.
         */
        private LayoutInflater mInflater = (LayoutInflater) MamiApplication.getApplication()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        /**
         * Overwrites the last entry, normally the add tile, with the given path, then re-adds a
         * tile if there is room. Example: [A, null] becomes [A, X] and then [A, X, null]; [A, B,
         * C, null] becomes [A, B, C, X] and stays without a tile.
         */
        public void refreshAdapterContent(String photoPath) {

            if (null != mPostImageList) {
                ImageInfoModel image = new ImageInfoModel();
                image.setImageUrl(photoPath);
                // Invalidated before the list changes and notified afterwards, so the grid does
                // not draw a half-updated list.
                notifyDataSetInvalidated();
                if (mPostImageList.isEmpty()) {
                    mPostImageList.clear();
                    mPostImageList.add(image);
                } else {
                    mPostImageList.set(mPostImageList.size() - 1, image);
                }

                // The tile is appended only below four entries and only if no null is already
                // present, so there is at most one placeholder.
                if (mPostImageList.size() < MAX_PHOTOS) {
                    if (!mPostImageList.contains(null)) {
                        mPostImageList.add(null);
                    }
                }
                notifyDataSetChanged();
            }

        }

        /**
         * Drops the last entry (normally the tile), appends one model per path, then re-adds a
         * tile if there is room. Example: [A, null] plus [P, Q, R] gives [A, P, Q, R] with no
         * tile. Callers trim the paths first, because nothing here caps the size.
         */
        public void refreshAdapterContent(List<String> photoList) {
            if (null != mPostImageList && null != photoList && !photoList.isEmpty()) {
                notifyDataSetInvalidated();
                if (!mPostImageList.isEmpty()) {
                    mPostImageList.remove(mPostImageList.size() - 1);
                }
                ArrayList<ImageInfoModel> existPostImages = new ArrayList<ImageInfoModel>();
                ImageInfoModel image = null;
                for (String photoPath : photoList) {
                    image = new ImageInfoModel();
                    image.setImageUrl(photoPath);
                    existPostImages.add(image);
                }

                mPostImageList.addAll(existPostImages);
                if (mPostImageList.size() < MAX_PHOTOS) {
                    if (!mPostImageList.contains(null)) {
                        mPostImageList.add(null);
                    }
                }
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {

            // The count includes the placeholder, so the add tile occupies a grid cell.
            return (mPostImageList == null) ? 0 : mPostImageList.size();
        }

        @Override
        public Object getItem(int position) {
            return (mPostImageList != null && position < mPostImageList.size()) ? mPostImageList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Both branches inflate only when convertView is null; recycled views are reused
            // within their own type.
            final int type = getItemViewType(position);
            if (type == TYPE_PHOTO) {
                final ViewHolder holder;
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = mInflater.inflate(R.layout.grid_item_release_photos, null);
                    holder.ivDeletePhoto = (ImageView) (convertView.findViewById(R.id.iv_delete_photo));
                    holder.ivShowPhoto = (ImageView) (convertView.findViewById(R.id.iv_photo_show));
                    holder.vMainPhotoView = convertView.findViewById(R.id.v_main_photo);
                    holder.ivDeletePhoto.setOnClickListener(this);
                    convertView.setTag(holder);
                    // Four equal square cells after subtracting 42dp. Example: a 1080px screen at
                    // density 3 gives 42dp = 126px and (1080 - 126) / 4 = 238.5, truncated to
                    // 238px.
                    int itemSize = (int) ((screenWith - DeviceUtils.dip2px(mActivity,42)) / 4.0f);
                    AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(itemSize, itemSize);
                    convertView.setLayoutParams(layoutParams);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                /* ==========================================================================
                 * 每个View绑定索引值，便于删除数据
                 * =========================================================================
                 */
                holder.ivDeletePhoto.setTag(String.valueOf(position));
                // Every photo cell's delete icon was tagged with its position just above; onClick
                // parses that tag back to find the entry to remove.
                if (position < mPostImageList.size()) {
                    String photoPath = mPostImageList.get(position).getImageUrl();
                    // http and https URLs are passed to the loader as they are; any other value is
                    // treated as a local path and wrapped in the file scheme.
                    if (isNetworkUrl(photoPath)) {
                        if (photoPath.startsWith("http") || photoPath.startsWith("https")) {
                            loadNormalImageView(photoPath, holder.ivShowPhoto);
                        } else {
                            loadNormalImageView(ImageDownloader.Scheme.FILE.wrap(photoPath), holder.ivShowPhoto);
                        }
                    } else {
                        loadNormalImageView(ImageDownloader.Scheme.FILE.wrap(photoPath), holder.ivShowPhoto);
                    }
                }

                // Only the first cell shows the main-photo marker; recycled views must have it
                // reset, which the else branch does.
                if (position == 0) {
                    holder.vMainPhotoView.setVisibility(View.VISIBLE);
                } else {
                    holder.vMainPhotoView.setVisibility(View.GONE);
                }

            } else {
                // Built once per new view; its button leads to takePhoto through onClick.
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.grid_item_add_photo, null);
                    convertView.findViewById(R.id.btn_add_photo).setOnClickListener(this);
                    final ImageView ivAddPhoto = (ImageView) convertView.findViewById(R.id.iv_add_photo);
                    int itemSize = (int) ((screenWith - DeviceUtils.dip2px(mActivity,42)) / 4.0f);
                    AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(itemSize, itemSize);
                    convertView.setLayoutParams(layoutParams);

                }

            }
            return convertView;
        }

        /**
         * Uses the image loader's scheme detection, so only http and https URIs count as network
         * URLs.
         */
        private boolean isNetworkUrl(String uri) {
            ImageDownloader.Scheme scheme = ImageDownloader.Scheme.ofUri(uri);
            if (ImageDownloader.Scheme.HTTP == scheme || ImageDownloader.Scheme.HTTPS == scheme) {
                return true;
            }

            return false;
        }

        @Override
        public void onClick(View v) {
            // All clicks are ignored while BaseUIOption reports processing.
            if (BaseUIOption.isProcessing()) {
                return;
            }
            switch (v.getId()) {
                case R.id.btn_add_photo:
                    takePhoto();
                    break;

                case R.id.iv_delete_photo:
                    if (mPostImageList != null && mPostImageList.size() > 0) {
                        Object postion = v.getTag();
                        if (postion instanceof String) {
                            // The position comes from the String tag set in getView, so it refers
                            // to the list as it was when the cell was last bound.
                            int position = Integer.valueOf(String.valueOf(postion));
                            if (position <= mPostImageList.size() - 1) {
                                try {
                                    notifyDataSetInvalidated();
                                    ImageInfoModel itemInfo = mPostImageList.remove(position);
                                    String itemPath = itemInfo.getImageUrl();

                                    // This re-adds the tile after a full list loses a photo.
                                    // Example: [A, B, C, D] minus A gives [B, C, D], whose last
                                    // entry is non-null, so it becomes [B, C, D, null]. [A, B, C,
                                    // null] minus A gives [B, C, null] and is left as is.
                                    if (itemPath != null && mPostImageList.size() == 3
                                            && mPostImageList.get(mPostImageList.size() - 1) != null) {
                                        if (!mPostImageList.contains(null)) {
                                            mPostImageList.add(null);
                                        }
                                    }
                                    // Only the placeholder remains (for example [A, null] minus
                                    // A), so the grid is hidden and the large add area shown
                                    // again.
                                    if (mPostImageList.size() == 1) {
                                        showImageGridView(false);
                                    }
                                    notifyDataSetChanged();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                    }

                    break;

                default:
                    break;
            }
        }



        @Override
        public int getViewTypeCount() {
            // Matches TYPE_PHOTO and TYPE_ADD_NEW.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Null entries and out-of-range positions both report the add-tile type.
            if (mPostImageList != null) {
                if (position < mPostImageList.size()) {
                    Object image = mPostImageList.get(position);
                    if (image != null) {
                        return TYPE_PHOTO;
                    } else {
                        return TYPE_ADD_NEW;
                    }
                }
            }
            return TYPE_ADD_NEW;
        }

        /**
         * Caches a photo cell's three views on the cell's tag so recycled cells skip findViewById.
         */
        final class ViewHolder {

            /**
             * The Iv show photo.
             */
            public ImageView ivShowPhoto;
            /**
             * The Iv delete pic.
             */
            public ImageView ivDeletePhoto;
            /**
             * The V main photo view.
             */
            public View vMainPhotoView;
        }
    }
}
