/*
 * Shows the signed-in user's "collect" product list in a RecyclerView with pull-to-refresh and
 * scroll-to-end paging, and handles the like, follow, share, detail and image-viewer actions on
 * each row. onCreate asks for the user info and the first page, and each scroll to the end asks
 * for the next page from the last shown product code. Every network reply comes back through
 * onResponse, which switches on the request code, updates FavoriteAdapter's shared productDatas
 * list and hides the refresh spinner. A like is applied to the model at once and undone in
 * onResponse if the server rejects it. mIsBusyNow keeps only one like or follow request in flight
 * at a time.
 */
package com.zenvenia.mami.fragment.personal;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.zenvenia.mami.base.BaseActivity;
import com.zenvenia.mami.dataModel.AddressModel;
import com.zenvenia.mami.dataModel.ImageInfoModel;
import com.zenvenia.mami.dataModel.ProductComment;
import com.zenvenia.mami.dataModel.ProductModel;
import com.zenvenia.mami.dataModel.ShareInfoModel;
import com.zenvenia.mami.dataModel.UserModel;
import com.zenvenia.mami.db.DataCache;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.GetUserInfoApi;
import com.zenvenia.mami.netimpl.api.PraiseProductApi;
import com.zenvenia.mami.netimpl.api.QueryProductsApi;
import com.zenvenia.mami.netimpl.api.QueryShareInfoApi;
import com.zenvenia.mami.netimpl.api.SetAttentionApi;
import com.zenvenia.mami.product.ProductDetailActivity;
import com.zenvenia.mami.share.ShareReduxPopupWindow;
import com.zenvenia.mami.utils.BaseUIOption;
import com.zenvenia.mami.utils.CommonUtils;
import com.zenvenia.mami.utils.DataFormatUtil;
import com.zenvenia.mami.utils.Debug;
import com.zenvenia.mami.utils.GoFunction;
import com.zenvenia.mami.utils.NumberUtils;
import com.zenvenia.mami.widget.AutoHeightListView;
import com.zenvenia.mami.widget.CommonWidgetsConfig;
import com.zenvenia.mami.widget.CustomSwipeToRefresh;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class FavoriteProductActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Log tag used by the row click handler when it opens a user center.
     */
    private static final String TAG = FavoriteProductActivity.class.getSimpleName();
    /**
     * Pull-to-refresh container; stopRequest, mRefreshDone and onResponse all hide its spinner.
     */
    private CustomSwipeToRefresh mSwipeRefreshWidget;
    /**
     * Holds the product list that refresh pages through and that onResponse fills; created in
     * initView, so it must exist before any list reply arrives.
     */
    private FavoriteAdapter mAdapter;
    /**
     * Main-thread handler used only to post and cancel the mRefreshDone timeout.
     */
    private Handler mHandler = new Handler();
    /**
     * onResponse reads this to decide whether a list reply replaces the rows (0) or is appended to
     * them (1).
     */
    private int REQUEST_TYPE = 0; //请求类型，0：下拉刷新，1：滚动刷新
    /**
     * Filled from the user-info reply (request 12941) that onCreate starts.
     */
    private UserModel userModel;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Share popup built by goShare; onDestroy releases its callback when it is not null.
     */
    private ShareReduxPopupWindow mSharePopupWindow;
    /**
     * Product whose like was applied to the screen before the server answered; onResponse reverts
     * it if request 12938 fails.
     */
    private ProductModel tempProductModel;

    @Override
    protected void stopRequest() {
        // Cancels the 20-second fallback and hides the spinner at once; the scroll listener calls
        // this when the user scrolls away from the edge that started the load.
        mHandler.removeCallbacks(mRefreshDone);
        mSwipeRefreshWidget.setRefreshing(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the dialog is shown first so refresh's reply can close it, and
        // initView must create mAdapter before refresh reads mAdapter.productDatas.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_product);
        showProcessingDialog();
        initUserInfo();
        initView();
        refresh(false, false);
    }

    @Override
    public void onDestroy() {
        // The popup is created only on the first share, so it may still be null here.
        if (mSharePopupWindow != null) {
            mSharePopupWindow.destoryCallback();
        }
        super.onDestroy();
    }

    /**
     * 初始化用户信息
     */
    private void initUserInfo() {
        GetUserInfoApi api = new GetUserInfoApi();
        // The request is sent with the stored login token; the reply is stored in userModel by
        // onResponse.
        api.serial = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
        request(RequestEntity.get(12941, false, api));
    }

    /**
     * 初始化布局界面
     */
    private void initView() {
        findViewById(R.id.view_top_return).setOnClickListener(this);
        mSwipeRefreshWidget = (CustomSwipeToRefresh) findViewById(R.id.swipe_refresh_widget);
        mSwipeRefreshWidget.setOnRefreshListener(this);
        CommonWidgetsConfig.setSwipeRefreshWidgetAppTheme(mSwipeRefreshWidget);
        // The offset runs from twice the spacing above the top down to one spacing; with a spacing
        // of 40 px the spinner travels from -80 px to 40 px.
        int homepage_refresh_spacing = (int) (getResources().getDimensionPixelSize(R.dimen.homepage_refresh_spacing));
        mSwipeRefreshWidget.setProgressViewOffset(false, -(homepage_refresh_spacing * 2), homepage_refresh_spacing);
        mRecyclerView = (RecyclerView) findViewById(R.id.personal_recyclerView);
        layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new FavoriteAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // The scroll listener both cancels a running refresh and triggers the next page when the
        // last row is fully visible.
        mRecyclerView.setOnScrollListener(onScrollListener);
    }

    /**
     * 下拉刷新，上滑加载
     *
     * @param isLoadAppend       是否上滑加载
     * @param isNeedGetLocalData 是否获取缓存数据
     */
    private void refresh(boolean isLoadAppend, boolean isNeedGetLocalData) {
        // Each call asks for the "collect" list; a page request carries lastCode so the server can
        // continue after the last product already shown.
        QueryProductsApi queryProductsApi = new QueryProductsApi();
        queryProductsApi.serial = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
        queryProductsApi.type = "collect";
        if (isLoadAppend) {
            // With no rows yet, lastCode is left unset and the page request goes out like a fresh
            // first page.
            if (mAdapter.productDatas == null || mAdapter.productDatas.size() == 0) {
            } else {
                // For example, with 20 rows the code of row 19 becomes lastCode.
                int lastPosition = mAdapter.productDatas.size() - 1;
                queryProductsApi.lastCode = mAdapter.productDatas.get(lastPosition).getProductCode();
            }
            REQUEST_TYPE = 1;
        } else {
            REQUEST_TYPE = 0;
        }
        // request's return value is kept in requestActions, and onResponse ORs finished request
        // codes into requestActionsDone; the spinner stops when the two are equal.
        requestActions = request(RequestEntity.get(12923, isNeedGetLocalData,
                queryProductsApi));
        requestActionsDone = 0;
        mHandler.removeCallbacks(mRefreshDone);
        // Fallback: if no matching reply arrives within 20000 ms (20 s), mRefreshDone hides the
        // spinner anyway; any earlier timer is removed first so only one is pending.
        mHandler.postDelayed(mRefreshDone, 20000);
    }

    @Override
    protected void onResponse(int reqType, int state, Object bean) {
        // Only the list request is counted; the user-info, like, follow and share replies are not.
        if (state != 1003 && reqType != 12941 && reqType != 12938 && reqType != 12966 && reqType != 12980) {
            requestActionsDone |= reqType;
        }
        // Each case handles one request code: 12923 the product list, 12938 the like, 12966 the
        // follow, 12980 the share info and 12941 the user info.
        switch (reqType) {
            case 12923:
                switch (state) {
                    case 1001:
                    case 1003:
                        // 请求结果正常
                        if (bean != null && bean instanceof ArrayList) {
                            @SuppressWarnings("unchecked")
                            ArrayList<ProductModel> data = (ArrayList<ProductModel>) bean;
                            // On a fresh load an empty list shows the empty layout and returns
                            // early, which skips the completion check at the end of this method;
                            // the spinner is hidden here instead.
                            if (REQUEST_TYPE == 0) {
                                if (data == null || data.size() == 0) {
                                    closeProcessingDialog();
                                    showEmptyLayout();
                                    mSwipeRefreshWidget.setRefreshing(false);
                                    return;
                                } else {
                                    // A non-empty fresh load replaces the whole list, dropping any
                                    // rows appended by earlier pages.
                                    mAdapter.setProducts(data, false);
                                }
                            } else {
                                // A page reply is appended to the rows already shown, even when it
                                // is empty.
                                mAdapter.setProducts(data, true);
                            }
                        } else {
                            // A reply that is not a list means no data: the empty layout on a
                            // fresh load, a "no more" toast on a page load.
                            if (REQUEST_TYPE == 0) {
                                showEmptyLayout();
                            } else {
                                showToast(R.string.homepage_data_no_more);
                            }
                        }
                        break;
                    case 1002:
                        if (bean != null && bean instanceof String) {
                            showToast((String) bean);
                        }
                        break;
                }
                // The processing dialog from onCreate is closed after every list reply except the
                // empty fresh load, which closes it above.
                closeProcessingDialog();
                break;
            case 12938:
                if (state == 1001) {
                    if (bean != null && bean instanceof String) {
                        String count = (String) bean;
                        // Success carries a count string; a toast is shown only when it is not
                        // "0".
                        if (!"0".equals(count)) {
                            showToast(getString(R.string.toast_praise_product, count));
                        }
                    }
                } else {
                    // Failure undoes the change made in the click handler: a like that was just
                    // set is removed, taking the login user off the front of the praise list,
                    // where the click handler put it, while an unlike that was just set is flagged
                    // as liked again.
                    if (tempProductModel.getIsCollect() == 1) {
                        tempProductModel.getPraiseUsers().remove(0);
                        tempProductModel.setIsCollect(0);
                    } else {
                        tempProductModel.setIsCollect(1);
                    }
                    mAdapter.updateProduct(tempProductModel.getProductCode());
                    if (bean != null && bean instanceof String) {
                        showToast((String) bean);
                    }
                }
                // Clears the one-at-a-time guard set by the like click, whether the request
                // succeeded or not.
                mIsBusyNow = false;
                break;
            case 12966:
                switch (state) {
                    case 1001:
                        if (bean != null && bean instanceof UserModel) {
                            UserModel user = (UserModel) bean;
                            if (mAdapter != null) {
                                // The reply's attention flag is written into every product whose
                                // seller has this user code, so all rows by the same seller change
                                // together.
                                mAdapter.setUserFollow(user.getUserCode(), user.getIsAttention());
                            }
                        }
                        break;
                    case 1002:
                        if (bean instanceof String) {
                            showToast((String) bean);
                        }
                        break;
                }
                // Clears the guard set in followUser for both success and failure.
                mIsBusyNow = false;
                break;
            case 12980:
                switch (state) {
                    case 1001:
                        if (bean != null && bean instanceof ShareInfoModel) {
                            ShareInfoModel shareInfo = (ShareInfoModel) bean;
                            // The share popup opens only after the server returns the share info;
                            // failures are ignored here.
                            goShare(shareInfo);
                        }
                        break;
                }
                break;

            //获取用户信息
            case 12941:
                switch (state) {
                    case 1001:
                    case 1003:
                        if (bean != null) {
                            // The bean is cast without a type check, so this case relies on
                            // request 12941 returning a UserModel or null.
                            userModel = (UserModel) bean;
                        }
                        break;
                }
                break;
        }
        // Once every counted request of the current load has answered, both counters are reset and
        // the timeout and spinner are cleared.
        if (requestActionsDone == requestActions) {
            Debug.d("gwtest", "requestActionsDone");
            requestActionsDone = 0;
            requestActions = 0;
            mHandler.removeCallbacks(mRefreshDone);
            mSwipeRefreshWidget.setRefreshing(false);
        }
    }

    /**
     * Builds a share popup for the given share info and shows it over this activity; the popup
     * kept in the field is the one onDestroy releases.
     */
    public void goShare(ShareInfoModel shareInfo) {
        if (mSharePopupWindow == null) {
            mSharePopupWindow = new ShareReduxPopupWindow(this);
        }
        mSharePopupWindow = new ShareReduxPopupWindow(this);
        mSharePopupWindow.setShareParams(shareInfo, 0);
        mSharePopupWindow.show(this);
    }

    /**
     * Opens the product detail screen with the whole model passed as the EXTRA_PRODUCT_BEAN extra;
     * a null model does nothing.
     */
    private void jumpProductDetailInfoActivity(ProductModel productModel) {
        if (productModel != null) {
            Intent intent = new Intent(MamiApplication.getApplication(), ProductDetailActivity.class);
            intent.putExtra("EXTRA_PRODUCT_BEAN", productModel);
            startActivity(intent);
        }
    }

    /**
     * 改变用户关注状态
     *
     * @param user
     */
    public void followUser(UserModel user) {
        // Only one like or follow request may be in flight; a click while busy only shows a toast.
        if (mIsBusyNow) {
            showToast(R.string.http_busy_now);
        } else {
            SetAttentionApi api = new SetAttentionApi();
            api.serial = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
            api.userCode = user.getUserCode();
            // Type "2" is sent to cancel when the seller is already followed, type "1" to follow;
            // the matching toast is shown before the server answers.
            if (user.getIsAttention() == 1) {
                api.type = "2";
                showToast(R.string.cancel_follow);
            } else {
                api.type = "1";
                showToast(R.string.follow_success);
            }
            request(RequestEntity.post(12966, false, api));
            // Set after the request is sent; onResponse clears it for request 12966.
            mIsBusyNow = true;
        }
    }

    @Override
    public void onClick(View v) {
        // The only id handled here is the top return button, which closes the screen.
        switch (v.getId()) {
            case R.id.view_top_return:
                this.finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // A pull gives a fresh first page, not from the cache, which replaces the current rows.
        refresh(false, false);
    }

    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {

        // Positions seen on the previous scroll event, compared with the current ones to detect a
        // change of direction at either edge.
        int currentFirstVisibleItemPosition = 0;
        int currentLastVisibleItemPosition = 0;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            int firstItem = layoutManager.findFirstVisibleItemPosition();
            int lastItem = layoutManager.findLastVisibleItemPosition();
            int lastRealyItem = layoutManager.getItemCount() - 1;
            // While a load is counted, scrolling from first-visible 0 to 1 (leaving the top) or
            // moving the last visible row off the final row stops the spinner; for 10 rows that
            // means the last visible position going from 9 to 8.
            if (requestActions > 0
                    && (firstItem == 1 && currentFirstVisibleItemPosition == 0 || (currentLastVisibleItemPosition == lastRealyItem && lastItem == lastRealyItem - 1))) {
                Debug.d("gwtest", "stop pull refresh");
                stopRequest();
            }

            currentFirstVisibleItemPosition = firstItem;
            currentLastVisibleItemPosition = lastItem;

            // For example, with 10 rows, when row 9 is fully visible the next page is requested,
            // but only if requestActions is 0, that is, no counted load is still open.
            if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager
                    .getItemCount() - 1) {
                if (requestActions == 0) {
                    refresh(true, false);
                }
            }
        }


    };

    /**
     * 下拉刷新回调时间
     */
    private final Runnable mRefreshDone = new Runnable() {
        // Posted by refresh with a 20-second delay; it only hides the spinner and does not reset
        // the request counters.
        @Override
        public void run() {
            Debug.d("gwtest", "mRefreshDone");
            mSwipeRefreshWidget.setRefreshing(false);
        }
    };

    /**
     * Adapter over productDatas, which the activity reads directly when building page requests;
     * every row uses the same view type and layout.
     */
    public class FavoriteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int TYPE_ITEM = 1;
        /**
         * Null until the first list reply arrives; getItemCount treats null as zero rows.
         */
        public ArrayList<ProductModel> productDatas;

        public void setProducts(ArrayList<ProductModel> data, boolean appendData) {
            // Appending needs an existing list; if none exists yet, the data becomes the list even
            // when append is asked for.
            if (productDatas != null && appendData) {
                productDatas.addAll(data);
            } else {
                productDatas = data;
            }
            notifyDataSetChanged();
        }

        /**
         * Redraws every row whose product code matches, so a product listed twice is redrawn in
         * both places.
         */
        public void updateProduct(String productCode) {
            if (productDatas != null && productCode != null) {
                for (int i = 0; i < productDatas.size(); i++) {
                    ProductModel productModel = productDatas.get(i);
                    if (productCode.equals(productModel.getProductCode())) {
                        notifyItemChanged(i);
                    }
                }
            }
        }

        /**
         * Changes the attention flag on the seller model of each matching product and then redraws
         * the whole list, because the follow icon is bound from that flag.
         */
        public void setUserFollow(String uid, int follow) {
            if (productDatas != null && uid != null) {
                for (int i = 0; i < productDatas.size(); i++) {
                    UserModel userModel = productDatas.get(i).getUserInfo();
                    if (uid.equals(userModel.getUserCode())) {
                        userModel.setIsAttention(follow);
                    }
                }
                notifyDataSetChanged();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            RecyclerView.ViewHolder vh;
            // getItemViewType always returns TYPE_ITEM, so the exception branch is reached only if
            // that method changes.
            if (i == TYPE_ITEM) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_homepage_content_view_redux, viewGroup, false);
                vh = new VHItem(view);
            } else {
                throw new RuntimeException("there is no type that matches the type " +
                        i + " + make sure your using types correctly");
            }
            return vh;
        }

        /**
         * Holds a row's views; the click handlers read the model from tags set in
         * onBindViewHolder, so the tag types used there and here must match.
         */
        class VHItem extends RecyclerView.ViewHolder implements View.OnClickListener {

            ImageView userImage;
            TextView userName;
            TextView babyInfo;
            ImageView userGrade;
            TextView productPublishTime;
            TextView productInfo;
            TextView productCurrentPrice;
            TextView productOriginalPrice;
            /**
             * Five product image slots, matching the five image views in the row layout;
             * onBindViewHolder hides the unused ones.
             */
            ImageView[] productImages;
            View praiseUserView;
            ImageView[] favorUserImages; //收藏用户头像
            TextView favorUserCounts;   //多余9个头像，显示点赞的具体人数
            TextView productLocal;
            View homepage_content_favorite_fl;
            TextView productFavorite;
            View homepage_content_comment_fl;
            TextView productComment;
            View homepage_content_share_fl;
            TextView productShare;
            AutoHeightListView commentList;
            ImageView sellout;
            ImageView brandNew;
            ImageView followUser;
            CommentAdapter commentAdapter;

            public VHItem(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                userImage = (ImageView) itemView.findViewById(R.id.homepage_content_user_icon);
                userImage.setOnClickListener(this);
                userName = (TextView) itemView.findViewById(R.id.homepage_content_user_name);
                babyInfo = (TextView) itemView.findViewById(R.id.homepage_content_baby_info);
                userGrade = (ImageView) itemView.findViewById(R.id.homepage_content_user_grade);
                productPublishTime = (TextView) itemView.findViewById(R.id.homepage_content_publish_time);
                productInfo = (TextView) itemView.findViewById(R.id.homepage_content_info);
                productCurrentPrice = (TextView) itemView.findViewById(R.id.homepage_content_sale_price);
                productOriginalPrice = (TextView) itemView.findViewById(R.id.homepage_content_original_price);
                // 设置原始价格加删除线
                productOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                // Each image view gets a click listener so a tap opens the image viewer at that
                // image.
                productImages = new ImageView[5];
                productImages[0] = (ImageView) itemView.findViewById(R.id.homepage_content_product_image1);
                productImages[0].setOnClickListener(this);
                productImages[1] = (ImageView) itemView.findViewById(R.id.homepage_content_product_image2);
                productImages[1].setOnClickListener(this);
                productImages[2] = (ImageView) itemView.findViewById(R.id.homepage_content_product_image3);
                productImages[2].setOnClickListener(this);
                productImages[3] = (ImageView) itemView.findViewById(R.id.homepage_content_product_image4);
                productImages[3].setOnClickListener(this);
                productImages[4] = (ImageView) itemView.findViewById(R.id.homepage_content_product_image5);
                productImages[4].setOnClickListener(this);

                praiseUserView = itemView.findViewById(R.id.homepage_content_favorite_user_ll);
                praiseUserView.setOnClickListener(this);
                // Nine avatar slots; onBindViewHolder fills at most nine and shows a count label
                // when there are more.
                favorUserImages = new ImageView[9];
                favorUserImages[0] = (ImageView) itemView.findViewById(R.id.homepage_content_user_image1);
                favorUserImages[1] = (ImageView) itemView.findViewById(R.id.homepage_content_user_image2);
                favorUserImages[2] = (ImageView) itemView.findViewById(R.id.homepage_content_user_image3);
                favorUserImages[3] = (ImageView) itemView.findViewById(R.id.homepage_content_user_image4);
                favorUserImages[4] = (ImageView) itemView.findViewById(R.id.homepage_content_user_image5);
                favorUserImages[5] = (ImageView) itemView.findViewById(R.id.homepage_content_user_image6);
                favorUserImages[6] = (ImageView) itemView.findViewById(R.id.homepage_content_user_image7);
                favorUserImages[7] = (ImageView) itemView.findViewById(R.id.homepage_content_user_image8);
                favorUserImages[8] = (ImageView) itemView.findViewById(R.id.homepage_content_user_image9);

                favorUserCounts = (TextView) itemView.findViewById(R.id.homepage_content_favoruser_counts);
                productLocal = (TextView) itemView.findViewById(R.id.homepage_content_publish_local);
                homepage_content_favorite_fl = itemView.findViewById(R.id.homepage_content_favorite_fl);
                homepage_content_favorite_fl.setOnClickListener(this);
                productFavorite = (TextView) itemView.findViewById(R.id.homepage_content_favorite);
                homepage_content_comment_fl = itemView.findViewById(R.id.homepage_content_comment_fl);
                homepage_content_comment_fl.setOnClickListener(this);
                productComment = (TextView) itemView.findViewById(R.id.homepage_content_comment);
                homepage_content_share_fl = itemView.findViewById(R.id.homepage_content_share_fl);
                homepage_content_share_fl.setOnClickListener(this);
                productShare = (TextView) itemView.findViewById(R.id.homepage_content_share);
                commentList = (AutoHeightListView) itemView.findViewById(R.id.homepage_content_comments_list);
                sellout = (ImageView) itemView.findViewById(R.id.homepage_content_sellout);
                brandNew = (ImageView) itemView.findViewById(R.id.homepage_content_brand_new);
                followUser = (ImageView) itemView.findViewById(R.id.homepage_content_follow_user);
                followUser.setOnClickListener(this);

                // The row itself is registered a second time; clicks that hit no inner view with a
                // listener fall to the default branch of onClick.
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // The click is routed by the id of the tapped view; the item view has no id of its
                // own, so it lands in default.
                switch (v.getId()) {

                    case R.id.homepage_content_product_image1:
                    case R.id.homepage_content_product_image2:
                    case R.id.homepage_content_product_image3:
                    case R.id.homepage_content_product_image4:
                    case R.id.homepage_content_product_image5:
                        // 查看大图
                        @SuppressWarnings("unchecked")
                        List<ImageInfoModel> infos = (List<ImageInfoModel>) v.getTag();
                        // The tag is the product's full image list set in onBindViewHolder, so a
                        // tap on any slot gives the viewer every image.
                        if (infos != null) {
                            ArrayList<String> urls = new ArrayList<>();
                            for (ImageInfoModel imageBean : infos) {
                                String raw = imageBean.getImageUrl();
                                // URLs that contain "http" but none of the two API host prefixes
                                // get a fixed size query appended; other strings are passed on
                                // unchanged.
                                if (raw != null && !raw.contains("http://api") && !raw.contains("http://apitest")
                                        && raw.contains("http")) {
                                    raw = raw + "?imageView2/0/w/1000/h/1000";
                                }
                                urls.add(raw);
                            }
                            int index = 0;
                            // The tapped view's id decides the starting index, so image slot 3
                            // opens the viewer at index 2.
                            switch (v.getId()) {
                                case R.id.homepage_content_product_image1:
                                    index = 0;
                                    break;
                                case R.id.homepage_content_product_image2:
                                    index = 1;
                                    break;
                                case R.id.homepage_content_product_image3:
                                    index = 2;
                                    break;
                                case R.id.homepage_content_product_image4:
                                    index = 3;
                                    break;
                                case R.id.homepage_content_product_image5:
                                    index = 4;
                                    break;
                            }
                            int[] screenLocation = new int[2];
                            v.getLocationOnScreen(screenLocation);
                            // Drawables of all five slots are collected, hidden ones included, so
                            // the list lines up with the slot indexes.
                            ArrayList<Drawable> drawables = new ArrayList<>();
                            for (ImageView view : productImages) {
                                drawables.add(view.getDrawable());
                            }
                            viewImage(v, R.id.progress_layout, urls, index, drawables);
                        }
                        break;
                    case R.id.homepage_content_user_icon:
                        // The tag here is the seller's user code set during binding.
                        if (v.getTag() != null && v.getTag() instanceof String) {
                            String data = (String) v.getTag();
                            if (data != null) {
                                // A logged-in user is not sent to a user center for their own
                                // code; a guest always goes to the seller's one.
                                if (LocalDataPersistence.hasUserLogin(MamiApplication.getApplication())) {
                                    String currentId = LocalDataPersistence.getUserID(MamiApplication.getApplication());
                                    if (!currentId.equals(data)) {
                                        Debug.d(TAG, "goto user center uid:" + data);
                                        GoFunction.goUserCenter(FavoriteProductActivity.this, data);
                                    }
                                } else {
                                    Debug.d(TAG, "goto user center uid:" + data);
                                    GoFunction.goUserCenter(FavoriteProductActivity.this, data);
                                }
                            }
                        }
                        break;
                    case R.id.homepage_content_favorite_fl:
                        // 点击收藏
                        ProductModel model = (ProductModel) v.getTag();
                        if (model != null && !TextUtils.isEmpty(model.getProductCode())) {
                            // 登入逻辑判断
                            if (!LocalDataPersistence.hasUserLogin(MamiApplication.getApplication())) {
                                GoFunction.getLogin(mActivity);
                            } else {
                                if (mIsBusyNow) {
                                    showToast(R.string.http_busy_now);
                                } else {
                                    PraiseProductApi api = new PraiseProductApi();
                                    String token = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
                                    api.serial = token;
                                    api.productCode = model.getProductCode();
                                    // The change is shown before the server answers: unliking
                                    // removes every praise entry with the login user's code,
                                    // liking puts the login user at index 0, the place onResponse
                                    // removes it from on failure.
                                    if (model.getIsCollect() == 1) {
                                        model.setIsCollect(0);
                                        Iterator<UserModel> itr = model.getPraiseUsers().iterator();
                                        while (itr.hasNext()) {
                                            UserModel data = itr.next();
                                            UserModel loginUser = DataCache.getLoginUserModel(FavoriteProductActivity.this);
                                            if (data.getUserCode().equals(loginUser.getUserCode())) {
                                                itr.remove();
                                            }
                                        }
                                    } else {
                                        model.getPraiseUsers()
                                                .add(0, DataCache.getLoginUserModel(FavoriteProductActivity.this));
                                        model.setIsCollect(1);
                                    }
                                    // The tapped view's selected state is flipped at once;
                                    // updateProduct then redraws the row from the changed model.
                                    v.setSelected(!v.isSelected());
                                    // Kept so onResponse can revert this model if request 12938
                                    // fails.
                                    tempProductModel = model;
                                    FavoriteProductActivity.this.mAdapter.updateProduct(model.getProductCode());
                                    RequestEntity entity = RequestEntity.post(
                                            12938, false, api);
                                    request(entity);
                                    mIsBusyNow = true;
                                }
                            }
                        }
                        break;

                    case R.id.homepage_content_comment_fl:
                        if (v.getTag() != null && v.getTag() instanceof ProductModel) {

                            ProductModel shopping = (ProductModel) v.getTag();
                            if (shopping != null) {
                                jumpProductDetailInfoActivity(shopping);
                            }
                        }
                        break;
                    case R.id.homepage_content_share_fl:
                        ProductModel product = (ProductModel) v.getTag();
                        if (product != null) {
                            QueryShareInfoApi api = new QueryShareInfoApi();
                            api.type = "product";
                            api.sourceCode = product.getProductCode();
                            // The share-info request works without login; the token is added only
                            // when there is one.
                            if (LocalDataPersistence.hasUserLogin(MamiApplication.getApplication())) {
                                api.serial = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
                            }
                            request(RequestEntity.get(12980, false, api));
                        }
                        break;
                    case R.id.homepage_content_follow_user:
                        if (v.getTag() != null && v.getTag() instanceof UserModel) {
                            UserModel data = (UserModel) v.getTag();
                            if (data != null) {
                                followUser(data);
                            }
                        }
                        break;
                    case R.id.homepage_content_favorite_user_ll:
                        if (v.getTag() != null && v.getTag() instanceof ProductModel) {
                            ProductModel shopping = (ProductModel) v.getTag();
                            if (shopping != null) {
                                jumpProductDetailInfoActivity(shopping);
                            }
                        }
                        break;
                    default:
                        // Row taps are ignored while BaseUIOption reports processing;
                        // getChildPosition can return -1 for a detached view, which getItem turns
                        // into null so nothing opens.
                        if (!BaseUIOption.isProcessing()) {
                            if (mRecyclerView == null || mAdapter == null) {
                                return;
                            }
                            int position = mRecyclerView.getChildPosition(v);
                            ProductModel productSelected = mAdapter.getItem(position);
                            if (productSelected != null) {
                                jumpProductDetailInfoActivity(productSelected);
                            }
                        }
                        break;
                }
            }


        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int i) {
            if (holder instanceof VHItem) {
                ProductModel data = getItem(i);
                // The name and new-item badge apply only to items on sale: status "1" means on
                // sale, and anything else shows the sold-out mark and hides the new badge.
                Log.d("gwtest", "productInfo:" + data.getProductStatus());
                if ("1".equals(data.getIsNew())) {
                    if ("1".equals(data.getProductStatus())) {  //表示在售
                        ((VHItem) holder).brandNew.setVisibility(View.VISIBLE);
                    } else {
                        ((VHItem) holder).brandNew.setVisibility(View.GONE);
                    }
                } else {

                    ((VHItem) holder).brandNew.setVisibility(View.GONE);
                }
                if ("1".equals(data.getProductStatus())) {  //表示在售
                    ((VHItem) holder).sellout.setVisibility(View.GONE);
                } else {
                    ((VHItem) holder).sellout.setVisibility(View.VISIBLE);
                    ((VHItem) holder).brandNew.setVisibility(View.GONE);  //非在售不显示新
                }
                // The follow button is hidden for guests and for the user's own products;
                // otherwise it is tagged with the seller model that followUser reads.
                if (LocalDataPersistence.hasUserLogin(MamiApplication.getApplication())) {
                    UserModel seller = data.getUserInfo();
                    if (seller != null && !TextUtils.isEmpty(seller.getUserCode())) {
                        if (seller.getUserCode().equals(LocalDataPersistence.getUserID(MamiApplication.getApplication()))) {
                            ((VHItem) holder).followUser.setVisibility(View.GONE);
                        } else {
                            ((VHItem) holder).followUser.setTag(seller);
                            ((VHItem) holder).followUser.setVisibility(View.VISIBLE);
                            if (seller.getIsAttention() == 1) {
                                ((VHItem) holder).followUser.setImageResource(R.mipmap.homepage_content_cancel_follow);
                            } else {
                                ((VHItem) holder).followUser.setImageResource(R.mipmap.homepage_content_add_follow);
                            }
                        }
                    }
                } else {
                    ((VHItem) holder).followUser.setVisibility(View.GONE);
                }

                // 设置收藏
                TextView tvFavorited = ((VHItem) holder).productFavorite;
                // The like state comes from isCollect, 1 meaning liked; the same value picks the
                // icon further down.
                int favorited = data.getIsCollect();
                if (favorited == 1) {
                    tvFavorited.setText("已赞");
                    tvFavorited.setSelected(true);
                } else {
                    tvFavorited.setText("点赞");
                    tvFavorited.setSelected(false);
                }

                ((VHItem) holder).productPublishTime.setText(DataFormatUtil.getExactTime(data.getTopDate()));
                // Name and description are joined with a colon; with no name the text is not set
                // in this bind.
                if (data.getProductName() != null && data.getProductDesc() != null) {
                    ((VHItem) holder).productInfo.setText(data.getProductName() + ":" + data.getProductDesc());
                } else if (data.getProductName() != null) {
                    ((VHItem) holder).productInfo.setText(data.getProductName());
                }
                if (data.getAddress() != null) {
                    AddressModel address = data.getAddress();
                    // The address object is also kept as the tag of the location view.
                    CommonUtils.setPublishAddress(((VHItem) holder).productLocal, address);
                    ((VHItem) holder).productLocal.setTag(data.getAddress());
                } else {
                    ((VHItem) holder).productLocal.setText(R.string.unkown_location);
                }
                float currentPrice;
                // A missing price is shown as 0; the original price is drawn with a strikethrough
                // set in the holder.
                if (data.getCurrentPrice() == null) {
                    currentPrice = 0.0f;
                } else {
                    currentPrice = data.getCurrentPrice();
                }
                float originPrice;
                if (data.getOriginalPrice() == null) {
                    originPrice = 0.0f;
                } else {
                    originPrice = data.getOriginalPrice();
                }
                ((VHItem) holder).productCurrentPrice.setText(getResources().getString(R.string.money_style, NumberUtils.formatFloat2Dots(currentPrice)));
                ((VHItem) holder).productOriginalPrice.setText(
                        getResources().getString(R.string.money_style, NumberUtils.formatFloat2Dots(originPrice)));

                ((VHItem) holder).homepage_content_favorite_fl.setTag(data);
                ((VHItem) holder).homepage_content_comment_fl.setTag(data);
                ((VHItem) holder).homepage_content_share_fl.setTag(data);

                // Each bind makes a new CommentAdapter, which shows at most three comments; with
                // no comments the list is hidden.
                if (data.getProductComments() != null && data.getProductComments().size() != 0) {
                    ((VHItem) holder).commentList.setVisibility(View.VISIBLE);
                    ((VHItem) holder).commentAdapter = new CommentAdapter();
                    ((VHItem) holder).commentAdapter.setCommentsList(data.getProductComments());
                    ((VHItem) holder).commentList.setAdapter(((VHItem) holder).commentAdapter);
                } else {
                    ((VHItem) holder).commentList.setVisibility(View.GONE);
                }
                // A missing praise list is replaced with an empty list in the model itself, so the
                // like click can add to it later; null entries are dropped before counting.
                if (data.getPraiseUsers() == null) {
                    data.setPraiseUsers(new ArrayList<UserModel>());
                } else {
                    data.getPraiseUsers().removeAll(Collections.singleton(null));
                }
                data.getPraiseUsers().remove(null);
                // The count label appears only with more than nine praise users, and it shows the
                // favorite count from the model, not the list size.
                if (data.getPraiseUsers().size() > 9) {

                    ((VHItem) holder).favorUserCounts.setVisibility(View.VISIBLE);

                    ((VHItem) holder).favorUserCounts.setText(String.valueOf(data.getFavoriteNums()));
                } else {
                    ((VHItem) holder).favorUserCounts.setVisibility(View.GONE);
                }

                int size = 0;
                if (data.getPraiseUsers() == null) {
                    size = 0;
                } else {
                    size = data.getPraiseUsers().size();
                }

                // 设置点赞用户图像
                if (size == 0) {
                    ((VHItem) holder).praiseUserView.setVisibility(View.GONE);
                } else {
                    ((VHItem) holder).praiseUserView.setVisibility(View.VISIBLE);
                    ((VHItem) holder).praiseUserView.setTag(data);
                    // At most nine avatars: with 12 praise users slots 0 to 8 are filled and the
                    // label shows the count; with 4, slots 0 to 3 are shown and 4 to 8 are hidden.
                    int showsize;
                    if (size > 9) {
                        showsize = 9;
                    } else {
                        showsize = size;
                    }
                    for (int index = 0; index < 9; index++) {
                        if (index < showsize) {
                            String url = data.getPraiseUsers().get(index).getImageIcon();
                            ((VHItem) holder).favorUserImages[index].setVisibility(View.VISIBLE);
                            loadCircleImageView(url, ((VHItem) holder).favorUserImages[index]);
                        } else {
                            ((VHItem) holder).favorUserImages[index].setVisibility(View.GONE);
                        }
                    }
                }

                if (favorited == 1) {
                    tvFavorited.setCompoundDrawablesWithIntrinsicBounds(
                            R.mipmap.homepage_content_praised, 0, 0, 0);
                } else {
                    tvFavorited.setCompoundDrawablesWithIntrinsicBounds(
                            R.mipmap.homepage_content_praise, 0, 0, 0);
                }

                UserModel user = data.getUserInfo();
                if (user != null) {
                    // The seller's name and round avatar are drawn only when user info exists; the
                    // user code tag drives the avatar click.
                    Log.d("ProductSellerNickName", user.getUserName() + ":" + "SellerIcon" + user.getImageIcon());
                    ((VHItem) holder).userName.setText(user.getNickName());
                    loadCircleImageView(user.getImageIcon(), ((VHItem) holder).userImage);
                    if (!TextUtils.isEmpty(user.getUserCode())) {
                        ((VHItem) holder).userImage.setTag(user.getUserCode());
                    }
                }
                // 加载图像
                int count = 0, index = 0;
                // The image count decides which of the five slots are shown.
                if (data.getImageInfos() == null) {
                    count = 0;
                } else {
                    count = data.getImageInfos().size();
                }
                for (ImageView v : ((VHItem) holder).productImages) {
                    // index is post-incremented, so the slot at loop step n shows image n; with 3
                    // images slots 0 to 2 load images 0 to 2 and slots 3 and 4 are hidden.
                    if (index++ >= count) {
                        if (v.getVisibility() != View.GONE)
                            v.setVisibility(View.GONE);
                    } else {
                        if (v.getVisibility() != View.VISIBLE)
                            v.setVisibility(View.VISIBLE);
                        String url = data.getImageInfos().get(index - 1).getImageUrl();
                        loadLittleImageView(url, v);
                        // Every visible slot gets the full image list as its tag, which the image
                        // click handler reads.
                        v.setTag(data.getImageInfos());
                    }
                }

            }
        }

        @Override
        public int getItemViewType(int position) {
            // A single row type; onCreateViewHolder throws for any other value.
            return TYPE_ITEM;
        }

        @Override
        public int getItemCount() {
            // An adapter that has not yet received data reports zero rows.
            return productDatas == null ? 0 : productDatas.size();
        }

        private ProductModel getItem(int position) {
            // Out-of-range positions, including -1, return null instead of throwing.
            if (productDatas != null && position >= 0 && position < productDatas.size()) {
                return productDatas.get(position);
            } else {
                return null;
            }
        }
    }

    /**
     * List adapter for the comments shown under a row, built anew by onBindViewHolder for each
     * bind.
     */
    public class CommentAdapter extends BaseAdapter {
        private List<ProductComment> commentsList;


        public void setCommentsList(List<ProductComment> commentsList) {

            this.commentsList = commentsList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Shows at most three comments: 5 comments give 3 rows, 2 give 2, a null list gives 0.
            return (commentsList == null ? 0 : (commentsList.size() < 3 ? commentsList.size() : 3));
        }

        @Override
        public Object getItem(int position) {
            // No item object or id is provided; rows are built straight from commentsList in
            // getView.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Recycled views keep their ViewHolder in the tag, so the text view is looked up only
            // once per new view.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(FavoriteProductActivity.this).inflate(R.layout.list_homepage_comments_item, null);

                holder.commentDetail = (TextView) convertView.findViewById(R.id.comment_detail);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // getCount caps the count at three, so position stays inside the list.
            ProductComment commentBean = commentsList.get(position);

            ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.colorFF9AA0));

            // The commenter's nickname is shown in color, followed by the comment text;
            // Html.fromHtml turns the font tag into styled text.
            Spanned str = Html.fromHtml(String.format("<font color='#FF9AA0'>%s</font>：%2s", commentBean.getUserInfo().getNickName(), commentBean.getCommentDesc()));

            UserModel byCommentUserInfo = commentBean.getCommentedUserInfo();
            // When the comment answers another user who has a user code, the text is rebuilt as a
            // reply that shows both nicknames in color.
            if (byCommentUserInfo != null && byCommentUserInfo.getUserCode() != null) {  //针对评论的回复
                String commentedName = byCommentUserInfo.getNickName(); //被评论人名称
                str = Html.fromHtml(String.format("<font color='#FF9AA0'>%1s</font>：回复@<font color='#FF9AA0'>%2s</font>：%3s",
                        commentBean.getUserInfo().getNickName(), commentedName, commentBean.getCommentDesc()));
            }
            holder.commentDetail.setText(str);
            return convertView;
        }


        /**
         * Caches the comment text view of one list row.
         */
        class ViewHolder {

            TextView commentDetail;
        }
    }
}
