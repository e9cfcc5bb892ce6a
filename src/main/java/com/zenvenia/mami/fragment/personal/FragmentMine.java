/*
 * Shows the logged-in user's profile screen: a header with account details, followed by a paged
 * list of products that switches between the user's own items ("release") and friends' items
 * ("friend"). refresh and requestProducts send requests, and onResponse receives every reply by
 * command number. onResponse fills two per-tab caches and the adapter, and stops the swipe spinner
 * once the OR of finished commands equals requestActions; a 20-second timeout stops the spinner
 * otherwise. Likes, follows and shares are driven from the row holders, and EventBus events keep
 * the list in step with other screens. mIsHttpBusy serialises the requests that check it.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.zenvenia.mami.MainActivity;
import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.zenvenia.mami.dataModel.AddressModel;
import com.zenvenia.mami.dataModel.ImageInfoModel;
import com.zenvenia.mami.dataModel.LabelModel;
import com.zenvenia.mami.dataModel.ProductComment;
import com.zenvenia.mami.dataModel.ProductModel;
import com.zenvenia.mami.dataModel.ShareInfoModel;
import com.zenvenia.mami.dataModel.UserModel;
import com.zenvenia.mami.db.DataBaseHelper;
import com.zenvenia.mami.db.DataCache;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.events.LoginEvent;
import com.zenvenia.mami.events.LogoutEvent;
import com.zenvenia.mami.events.ProductUpdateEvent;
import com.zenvenia.mami.events.UpdateFollowStateEvent;
import com.zenvenia.mami.fragment.publish.PublishOrUpdateReduxActivity;
import com.zenvenia.mami.login.LoginReduxActivity;
import com.zenvenia.mami.netimpl.BaseFragment;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.GetUserInfoApi;
import com.zenvenia.mami.netimpl.api.PraiseProductApi;
import com.zenvenia.mami.netimpl.api.QueryProductsApi;
import com.zenvenia.mami.netimpl.api.QueryShareInfoApi;
import com.zenvenia.mami.netimpl.api.SetAttentionApi;
import com.zenvenia.mami.personal.PersonalAccountActivity;
import com.zenvenia.mami.personal.PersonalEvaluationsActivity;
import com.zenvenia.mami.personal.PersonalFollowsActivity;
import com.zenvenia.mami.personal.PersonalModifyInfoReduxActivity;
import com.zenvenia.mami.personal.PersonalSetting;
import com.zenvenia.mami.product.ProductDetailActivity;
import com.zenvenia.mami.share.ShareReduxPopupWindow;
import com.zenvenia.mami.trade.TradeActivity;
import com.zenvenia.mami.utils.BaseUIOption;
import com.zenvenia.mami.utils.CommonUtils;
import com.zenvenia.mami.utils.DataFormatUtil;
import com.zenvenia.mami.utils.Debug;
import com.zenvenia.mami.utils.GoFunction;
import com.zenvenia.mami.utils.NumberUtils;
import com.zenvenia.mami.widget.AutoHeightListView;
import com.zenvenia.mami.widget.CommonWidgetsConfig;
import com.zenvenia.mami.widget.CustomSwipeToRefresh;
import com.zenvenia.mami.widget.PersonalLabelText;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as its own click listener for the settings and return-to-top buttons, and as the
 * swipe-refresh listener, so both are wired straight to this instance in onCreateView.
 */
public class FragmentMine extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = FragmentMine.class.getSimpleName();

    /**
     * Kept across onCreateView calls so the layout is inflated and wired only once; later calls
     * hand back this same view.
     */
    private View mContentView;

    private CustomSwipeToRefresh mSwipeRefreshWidget;

    private RecyclerView mRecyclerView;

    private LinearLayoutManager layoutManager;

    private MineAdapter mAdapter;

    /**
     * Created with the fragment, so it posts to the thread that built the fragment; it is used
     * only to schedule and cancel the mRefreshDone timeout.
     */
    private Handler mHandler = new Handler();

    private ShareReduxPopupWindow mSharePopupWindow;

    /**
     * Starts as the cached login user and is replaced by each user-info reply; the header click
     * handlers and the avatar check in VHItem read its user code, so it must be non-null by the
     * time those are clicked.
     */
    private UserModel mUserModel;

    /**
     * Assigned only in the VHHeader constructor, so it is null until the adapter has built its
     * header row; the first-page branch for the "release" tab dereferences it.
     */
    private View emptyProduct;
    /**
     * Holds the "release" tab's products as a list separate from the adapter's own list; it
     * supplies lastCode for load-more and lets a tab switch redraw without a request. The logout
     * event sets it to null.
     */
    private ArrayList<ProductModel> mProductsData;
    /**
     * The same cache for the "friend" tab, filled and cleared in the same places as mProductsData.
     */
    private ArrayList<ProductModel> mFriendsProduct;
    /**
     * The product whose like was toggled locally before the server answered; the 12938 reply
     * handler reads it to undo the toggle when the state is not 1001.
     */
    private ProductModel tempProductModel;
    //check type
    private String checkType = "release";

    /**
     * 0 means the next product reply replaces the list and 1 means it is appended; refresh and
     * requestProducts set it, and the 12923 branch of onResponse reads it.
     */
    private int REQUEST_TYPE = 0;

    /**
     * Registering here rather than in onCreateView keeps the onEvent handlers live for the whole
     * fragment lifetime, across view recreations, until onDestroy unregisters.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override public void onDestroy() {
        // Unregistering before super.onDestroy stops any further events from reaching a fragment
        // that is being torn down.
        EventBus.getDefault().unregister(this);
        if (mSharePopupWindow != null) {
            mSharePopupWindow.destoryCallback();
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On a repeat call the cached view is detached from its previous parent first. Returning a
        // view that still has a parent would make the new container throw IllegalStateException
        // when it adds it.
        if (mContentView != null) {
            final ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeView(mContentView);
            }
        } else {
            mContentView = inflater.inflate(R.layout.fragment_mine, container, false);
            returnTop = (ImageView) mContentView.findViewById(R.id.mine_return_top);
            returnTop.setOnClickListener(this);
            TextView title = (TextView) mContentView.findViewById(R.id.view_top_content);
            title.setFocusable(true);
            title.setFocusableInTouchMode(true);
            title.requestFocus();

            //设置
            mContentView.findViewById(R.id.mine_settings).setOnClickListener(this);
            mSwipeRefreshWidget = (CustomSwipeToRefresh) mContentView.findViewById(R.id.swipe_refresh_widget);
            mSwipeRefreshWidget.setOnRefreshListener(this);
            CommonWidgetsConfig.setSwipeRefreshWidgetAppTheme(mSwipeRefreshWidget);

            // The spinner's start offset is minus twice this dimension and its resting offset is
            // the dimension itself; with 40 px it starts at -80 px and settles at 40 px.
            final int offset = getResources().getDimensionPixelSize(R.dimen.homepage_refresh_spacing);
            mSwipeRefreshWidget.setProgressViewOffset(false, -2 * offset, offset);

            mRecyclerView = (RecyclerView) mContentView.findViewById(R.id.homepage_recyclerView);
            layoutManager = new LinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(layoutManager);
            mAdapter = new MineAdapter();
            mRecyclerView.setAdapter(mAdapter);
            mRecyclerView.setOnScrollListener(onScrollListener);

            // The first refresh is sent before the cached user is bound. The header therefore
            // shows cached data at once and is rebound when the 12941 reply arrives.
            refresh(false);
            mUserModel = DataCache.getLoginUserModel(getActivity());
            // setUserInfo ignores null, so with no cached login user the header stays unbound
            // until a user-info reply arrives.
            mAdapter.setUserInfo(mUserModel);
        }
        return mContentView;
    }

    /**
     * 刷新
     */
    private void refresh(boolean isNeedGetLocalData) {
        // Sends the user-info query (12941) and the first product page for the current tab (12923)
        // together, with REQUEST_TYPE 0 so the products replace the list. Unlike requestProducts,
        // it neither checks nor sets mIsHttpBusy.
        GetUserInfoApi api = new GetUserInfoApi();
        api.serial = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
        QueryProductsApi productsApi = new QueryProductsApi();
        productsApi.serial = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
        productsApi.type = checkType;
        REQUEST_TYPE = 0;
        // isNeedGetLocalData is passed unchanged to both request entities. requestActionsDone is
        // cleared so that only replies to this batch count toward completion.
        requestActions = request(RequestEntity.get(12941, isNeedGetLocalData, api), RequestEntity.get(12923, isNeedGetLocalData, productsApi));
        requestActionsDone = 0;
        // Cancelling the pending timeout before posting a new one leaves only the latest 20-second
        // timeout to fire.
        mHandler.removeCallbacks(mRefreshDone);
        mHandler.postDelayed(mRefreshDone, 20000L);
    }

    /**
     * Rejects the call with a toast while mIsHttpBusy is set. For load-more it pages from the last
     * cached product of the active tab: with 20 "release" products cached, lastCode is the code at
     * index 19. If that tab's cache is null or empty, lastCode is left unset.
     */
    public void requestProducts(boolean isLoadMore) {
        if (mIsHttpBusy) {
            showToast(R.string.http_busy_now);
            return;
        }
        QueryProductsApi productsApi = new QueryProductsApi();
        productsApi.serial = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
        productsApi.type = checkType;
        if (isLoadMore) {
            ProductModel lastModel;
            if ("release".equals(checkType)) {
                if (mProductsData != null && mProductsData.size() != 0) {
                    lastModel = mProductsData.get(mProductsData.size() - 1);
                    productsApi.lastCode = lastModel.getProductCode();
                }
            } else {
                if (mFriendsProduct != null && mFriendsProduct.size() != 0) {
                    lastModel = mFriendsProduct.get(mFriendsProduct.size() - 1);
                    productsApi.lastCode = lastModel.getProductCode();
                }
            }
            REQUEST_TYPE = 1;
        } else {
            // Only a first-page load shows the processing dialog; onResponse closes it on any
            // reply.
            showProcessingDialog();
            REQUEST_TYPE = 0;
        }
        // requestActions is replaced by this single request's value, so the completion check can
        // match on one 12923 reply.
        requestActions = request(RequestEntity.get(12923, false, productsApi));
        requestActionsDone = 0;
        mHandler.removeCallbacks(mRefreshDone);
        mHandler.postDelayed(mRefreshDone, 20000L);
        // The flag is set after the request is issued and is cleared in the 12923 branch whatever
        // the reply state is.
        mIsHttpBusy = true;
    }

    @Override protected void onResponse(int cmd, int state, Object data) {
        closeProcessingDialog();
        // A response in state 1003 is handled for its data like 1001, but it does not mark its
        // command finished. The completion check at the end therefore keeps waiting for a later
        // response to the same command.
        // The like, follow and share replies are not part of requestActions and are not counted.
        if (state != 1003 && cmd != 12938 && cmd != 12966 && cmd != 12980) {
            // Finished command numbers are ORed together. If requestActions holds only 12923, one
            // 12923 reply in state 1001 makes requestActionsDone equal to it and the completion
            // check at the end passes.
            requestActionsDone |= cmd;
        }
        switch (cmd) {
            // Reply to the product query, from either refresh or requestProducts.
            case 12923:
                switch (state) {
                    case 1001:
                    case 1003:
                        // A null payload or one that is not an ArrayList takes the else branch
                        // below and is treated as "no more data".
                        if (data != null && data instanceof ArrayList) {
                            ArrayList<ProductModel> listData = (ArrayList<ProductModel>) data;
                            // The cache is chosen by checkType when the reply arrives, not when
                            // the request was sent.
                            if ("release".equals(checkType)) {
                                if (REQUEST_TYPE == 0) {
                                    // An empty first page of the user's own products shows the
                                    // placeholder; a page with products hides it. Either way the
                                    // method goes on to clear mIsHttpBusy and check completion.
                                    if (listData != null && listData.size() == 0) {
                                        emptyProduct.setVisibility(View.VISIBLE);
                                        mSwipeRefreshWidget.setRefreshing(false);
                                    } else {
                                        emptyProduct.setVisibility(View.GONE);
                                    }
                                    // The cache gets a copy while the adapter keeps listData
                                    // itself, so later appends go into two separate lists, each
                                    // receiving the page once.
                                    mProductsData = new ArrayList<>();
                                    mProductsData.addAll(listData);
                                    mAdapter.setProducts(listData, false);
                                } else {
                                    // mProductsData holds an earlier first page, or starts empty
                                    // when it was cleared on logout.
                                    // REQUEST_TYPE is 1 only after requestProducts(true).
                                    if (mProductsData == null) {
                                        mProductsData = new ArrayList<>();
                                    }
                                    // If the adapter has no list yet, setProducts with isAppend
                                    // true simply adopts listData instead of appending.
                                    mProductsData.addAll(listData);
                                    mAdapter.setProducts(listData, true);
                                }
                            } else {
                                // The friends tab follows the same replace-or-append rule but does
                                // not touch the empty placeholder.
                                if (REQUEST_TYPE == 0) {
                                    mFriendsProduct = new ArrayList<>();
                                    mFriendsProduct.addAll(listData);
                                    mAdapter.setProducts(listData, false);
                                } else {
                                    if (mFriendsProduct == null) {
                                        mFriendsProduct = new ArrayList<>();
                                    }
                                    mFriendsProduct.addAll(listData);
                                    mAdapter.setProducts(listData, true);
                                }
                            }
                        } else {
                            //没有数据了
                            if (requestActions == 12923) {
                                showToast(R.string.homepage_data_no_more);
                            }
                        }
                        break;
                    case 1002:
                        if (data != null && data instanceof String) {
                            showToast((String) data);
                        }
                        break;
                }
                // Cleared for every reply state, including states the inner switch does not
                // handle, so a reply always re-enables paging and tab switches.
                mIsHttpBusy = false;
                break;
            // Reply to a like toggle. In state 1001, a score other than "0" is shown in a toast.
            // Any other state reverses the local toggle: a product that went from 0 to 1, with the
            // user inserted at index 0 of the likers, drops index 0 and returns to 0. A product
            // that went from 1 to 0 only gets its flag set back to 1.
            case 12938:
                if (state == 1001) {
                    if (data != null && data instanceof String) {
                        String score = (String) data;
                        if (!"0".equals(score)) {
                            showToast(getString(R.string.toast_praise_product, score));
                        }
                    }
                } else {
                    // tempProductModel must be non-null here; the like click handler sets it
                    // before sending 12938.
                    if (tempProductModel.getIsCollect() == 1) {
                        tempProductModel.getPraiseUsers().remove(0);
                        tempProductModel.setIsCollect(0);
                    } else {
                        tempProductModel.setIsCollect(1);
                    }
                    mAdapter.updateProduct(tempProductModel.getProductCode());
                    if (data != null && data instanceof String) {
                        String msg = (String) data;
                        showToast(msg);
                    }
                }
                mIsHttpBusy = false;
                break;
            // Reply to the user-info query. The new model replaces mUserModel, is rebound in the
            // header and is written through DataBaseHelper. The chat nickname is updated on a new
            // thread so that call does not run on the main thread.
            case 12941:
                switch (state) {
                    case 1001:
                    case 1003:
                        if (data != null) {
                            final UserModel userModel = (UserModel) data;
                            if (userModel != null) {
                                mUserModel = userModel;
                                mAdapter.setUserInfo(userModel);
                                DataBaseHelper.updateUserModel(userModel);
                                // The try only covers creating and starting the thread; an
                                // exception thrown inside run is not caught by it.
                                try {
                                    new Thread(new Runnable() {
                                        @Override public void run() {
                                            EMChatManager.getInstance().updateCurrentUserNick(userModel.getNickName());
                                        }
                                    }).start();
                                } catch (Exception ignored) {
                                }
                            }
                        }
                        break;
                    case 1002:
                        if (data != null && data instanceof String) {
                            showToast((String) data);
                        }
                        break;
                }
                // This branch leaves mIsHttpBusy as it is, since refresh never set it.
                break;
            // Reply to a follow or unfollow. In state 1001 the returned user's code and attention
            // flag are applied to every matching seller in the list. In state 1002 a String
            // payload is shown as a toast.
            case 12966:
                if (state == 1001) {
                    if (data != null && data instanceof UserModel) {
                        UserModel user = (UserModel) data;
                        if (mAdapter != null) {
                            mAdapter.setUserFollow(user.getUserCode(), user.getIsAttention());
                        }
                    }
                } else if (state == 1002) {
                    if (data instanceof String) {
                        String msg = (String) data;
                        showToast(msg);
                    }
                }
                mIsHttpBusy = false;
                break;
            // Reply to the share-info query: in state 1001 a ShareInfoModel opens the share popup,
            // and other states are ignored.
            case 12980:
                switch (state) {
                    case 1001:
                        if (data != null && data instanceof ShareInfoModel) {
                            ShareInfoModel shareInfoModel = (ShareInfoModel) data;
                            goShare(shareInfoModel);
                        }
                        break;
                }
                break;
            default:
                break;
        }
        // When every expected command has reported, both counters go back to 0. The
        // onScrollListener treats requestActions == 0 as "nothing pending" and may then load more.
        // The timeout is also cancelled and the spinner stopped. Replies that nothing waits for
        // find both values at 0 and pass this check harmlessly.
        if (requestActionsDone == requestActions) {
            Debug.d("gwtest", "requestActionsDone");
            requestActionsDone = 0;
            requestActions = 0;
            mHandler.removeCallbacks(mRefreshDone);
            mSwipeRefreshWidget.setRefreshing(false);
        }
    }

    @Override public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.mine_return_top:
                mRecyclerView.smoothScrollToPosition(0);
                break;
            case R.id.mine_settings:
                intent = new Intent(getActivity(), PersonalSetting.class);
                // The host activity's startActivityForResult is called, so the result for request
                // code 626 is delivered to the activity's onActivityResult, not to this
                // fragment's.
                getActivity().startActivityForResult(intent, 626);
                break;
        }
    }

    /*弹出分享界面*/
    public void goShare(ShareInfoModel shareInfoModel) {
        if (mSharePopupWindow == null) {
            mSharePopupWindow = new ShareReduxPopupWindow(getActivity());
        }
        mSharePopupWindow = new ShareReduxPopupWindow(getActivity());
        // The second argument is passed as 0. onDestroy calls destoryCallback on the popup held in
        // mSharePopupWindow.
        mSharePopupWindow.setShareParams(shareInfoModel, 0);
        mSharePopupWindow.show(getActivity());
    }

    //采用SwipeRefreshLayout的时候一定要实现的方法
    @Override public void onRefresh() {
        // A pull gesture reloads both the user info and the active tab's first page, without the
        // local-data flag.
        refresh(false);
    }

    // 超时后停止刷新动画
    private final Runnable mRefreshDone = new Runnable() {
        @Override public void run() {
            Debug.d("gwtest", "mRefreshDone");
            // Only the spinner is stopped; requestActions and mIsHttpBusy keep their values. While
            // requestActions stays nonzero, the scroll listener will not trigger load-more.
            mSwipeRefreshWidget.setRefreshing(false);
        }
    };

    private ImageView returnTop;

    /**
     * Remembers the first and last visible positions from the previous callback so that it can
     * detect items crossing the viewport edges between callbacks.
     */
    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        int currentFirstVisibleItemPosition = 0;
        int currentLastVisibleItemPosition = 0;

        @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            // This is the last adapter position, not the item count. With a header plus 10
            // products, getItemCount is 11 and itemCount is 10.
            int itemCount = layoutManager.getItemCount() - 1;
            // The return-to-top button hides at the top or while scrolling toward the end (dy >
            // 0), and shows while scrolling back. Checking visibility first keeps repeated
            // callbacks from restarting the animation.
            if (firstVisibleItemPosition == 0 || dy > 0) {    //顶部或者向下滑动
                if (returnTop.getVisibility() != View.GONE) {
                    Animation out = AnimationUtils.loadAnimation(MamiApplication.getApplication(), R.anim.homepage_return_top_out);
                    returnTop.startAnimation(out);
                    returnTop.setVisibility(View.GONE);
                }
            } else {
                if (returnTop.getVisibility() != View.VISIBLE) {
                    Animation in = AnimationUtils.loadAnimation(MamiApplication.getApplication(), R.anim.homepage_return_top_in);
                    returnTop.startAnimation(in);
                    returnTop.setVisibility(View.VISIBLE);
                }
            }
            // While a request set is pending, the header scrolling out (the first visible position
            // moving from 0 to 1) or the end scrolling away (last visible going from 10 to 9 when
            // itemCount is 10) calls stopRequest.
            if (requestActions > 0 && ((firstVisibleItemPosition == 1 && currentFirstVisibleItemPosition == 0)
                    || (currentLastVisibleItemPosition == itemCount && lastVisibleItemPosition == itemCount - 1))) {
                Debug.d("gwtest", "stop pull refresh");
                stopRequest();
            }
            // Load-more fires when the final row is fully visible and no request set is pending;
            // requestProducts itself still refuses while mIsHttpBusy is set.
            if (layoutManager.findLastCompletelyVisibleItemPosition() == itemCount && requestActions == 0) {
                requestProducts(true);
            }
            // Saved after both checks so that the next callback compares against this frame.
            currentFirstVisibleItemPosition = firstVisibleItemPosition;
            currentLastVisibleItemPosition = lastVisibleItemPosition;
        }
    };


    @Override public void onResume() {
        super.onResume();
        // This runs on every resume, including the first one after onCreateView, so on first
        // display refresh is called twice; the second call replaces requestActions and restarts
        // the timeout.
        if (LocalDataPersistence.hasUserLogin(MamiApplication.getApplication())) {
            refresh(false);
        }
    }


    private void jumpProductDetailInfoActivity(ProductModel productModel) {
        if (productModel != null) {
            Intent intent = new Intent(MamiApplication.getApplication(), ProductDetailActivity.class);
            // The whole product model travels in the intent under "EXTRA_PRODUCT_BEAN"; a null
            // model opens nothing.
            intent.putExtra("EXTRA_PRODUCT_BEAN", productModel);
            startActivity(intent);
        }
    }

    /**
     * Adapter position 0 is the header, and position p ≥ 1 is the product at index p - 1 of
     * mProductDatas. Every notify call below adds 1 for the header.
     */
    class MineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int TYPE_HEADER = 0;
        private static final int TYPE_ITEM = 2;
        // 用来装不同布局的Item
        private ArrayList<ProductModel> mProductDatas;
        private UserModel mUserInfo;

        /**
         * A null user is ignored, so the header keeps the last non-null user.
         */
        public void setUserInfo(UserModel userInfo) {
            if (userInfo != null) {
                mUserInfo = userInfo;
                this.notifyDataSetChanged();
            }
        }

        /**
         * Replacing adopts the caller's list object as the adapter's storage, while appending adds
         * to the list already held. With no list yet, an append also just adopts data.
         */
        public void setProducts(ArrayList<ProductModel> data, boolean isAppend) {
            if (mProductDatas != null && isAppend) {
                mProductDatas.addAll(data);
            } else {
                mProductDatas = data;
            }
            this.notifyDataSetChanged();
        }

        /**
         * Notifies every row whose product code matches, not only the first; each row index is
         * shifted by one for the header.
         */
        public void updateProduct(String productCode) {
            if (mProductDatas != null && productCode != null) {
                for (int i = 0; i < mProductDatas.size(); i++) {
                    ProductModel productModel = mProductDatas.get(i);
                    if (productCode.equals(productModel.getProductCode())) {
                        this.notifyItemChanged(i + 1);
                    }
                }
            }
        }

        /**
         * Removes only the first product with the same code and stops there.
         * product.getProductCode() must be non-null, since it is dereferenced on every comparison.
         */
        public void deleteProduct(ProductModel product) {
            if (mProductDatas != null && product != null) {
                for (int i = 0; i < mProductDatas.size(); i++) {
                    ProductModel productModel = mProductDatas.get(i);
                    if (product.getProductCode().equals(productModel.getProductCode())) {
                        mProductDatas.remove(i);
                        this.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }

        /**
         * Replaces the first product with the same code in place; when none matches, the product
         * is inserted at index 0, just under the header. Only the adapter's list changes here, not
         * mProductsData or mFriendsProduct.
         */
        public void updateProduct(ProductModel product) {
            if (mProductDatas != null && product != null) {
                for (int i = 0; i < mProductDatas.size(); i++) {
                    ProductModel productModel = mProductDatas.get(i);
                    if (product.getProductCode().equals(productModel.getProductCode())) {
                        mProductDatas.set(i, product);
                        this.notifyItemChanged(i + 1);
                        return;
                    }
                }
                mProductDatas.add(0, product);
                this.notifyDataSetChanged();
            }
        }

        /**
         * Sets the flag on every product whose seller code equals uid, so each product must carry
         * a non-null user info. The whole list is redrawn even when nothing matched.
         */
        public void setUserFollow(String uid, int isAttention) {
            if (mProductDatas != null && uid != null) {
                for (int i = 0; i < mProductDatas.size(); i++) {
                    ProductModel productModel = mProductDatas.get(i);
                    UserModel userModel = productModel.getUserInfo();
                    if (uid.equals(userModel.getUserCode())) {
                        userModel.setIsAttention(isAttention);
                    }
                }
                this.notifyDataSetChanged();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            RecyclerView.ViewHolder vh = null;
            // Only the two view types returned by getItemViewType are accepted; any other value
            // throws.
            if (i == TYPE_ITEM) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_homepage_content_view_redux, viewGroup, false);
                vh = new VHItem(view);
            } else if (i == TYPE_HEADER) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_mine_head_view, viewGroup, false);
                vh = new VHHeader(view);
            } else {
                throw new RuntimeException("there is no type that matches the type " + i + " + make sure your using types correctly");
            }
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Binds a product row. Fields that are set conditionally keep their values from the
            // row's previous binding when their condition does not hold.
            if (holder instanceof VHItem) {
                // Item holders only occur at positions 1 and up, so getItem returns a product
                // while the position lies within the list.
                ProductModel productInfo = getItem(position);
                Log.d("gwtest", "productInfo:" + productInfo.getProductStatus());

                // The first product row, directly under the header, drops its top spacing.
                if (position == 1) {
                    ((VHItem) holder).topSpacing.setVisibility(View.GONE);
                } else {
                    ((VHItem) holder).topSpacing.setVisibility(View.VISIBLE);
                }

                // Rows for the logged-in user's own products hide the seller block; the seller
                // info and its code must be non-null.
                if (productInfo.getUserInfo().getUserCode().equals(LocalDataPersistence.getUserID(MamiApplication.getApplication()))) {
                    ((VHItem) holder).userInfo.setVisibility(View.GONE);
                } else {
                    ((VHItem) holder).userInfo.setVisibility(View.VISIBLE);
                }

                // The new badge needs both the some-new value equal to the all_new string and
                // status "1". Any other status shows the sold-out mark and hides the badge,
                // overriding the earlier choice.
                if (getString(R.string.all_new).equals(productInfo.getSomeNew())) {
                    if ("1".equals(productInfo.getProductStatus())) {
                        ((VHItem) holder).brandNew.setVisibility(View.VISIBLE);
                    } else {
                        ((VHItem) holder).brandNew.setVisibility(View.GONE);
                    }
                } else {
                    ((VHItem) holder).brandNew.setVisibility(View.GONE);
                }
                if ("1".equals(productInfo.getProductStatus())) {
                    ((VHItem) holder).sellout.setVisibility(View.GONE);

                } else {
                    ((VHItem) holder).sellout.setVisibility(View.VISIBLE);
                    ((VHItem) holder).brandNew.setVisibility(View.GONE);
                }
                TextView tvFavorited = ((VHItem) holder).productFavorite;
                int isFavorited = productInfo.getIsCollect();
                if (isFavorited == 1) {
                    tvFavorited.setText("已赞");
                    tvFavorited.setSelected(true);
                } else {
                    tvFavorited.setText("点赞");
                    tvFavorited.setSelected(false);
                }
                //更新卖家信息的显示。
                if (LocalDataPersistence.hasUserLogin(MamiApplication.getApplication())) {
                    UserModel seller = productInfo.getUserInfo();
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
                } else { //没有登陆的情况下直接隐藏关注
                    ((VHItem) holder).followUser.setVisibility(View.GONE);
                }
                //发布日期
                ((VHItem) holder).productPublishTime.setText(DataFormatUtil.getExactTime(productInfo.getTopDate()));

                //商品描述和商品名称
                if (productInfo.getProductName() != null && productInfo.getProductDesc() != null) {
                    ((VHItem) holder).productInfo.setText(productInfo.getProductName() + ":" + productInfo.getProductDesc());
                } else if (productInfo.getProductName() != null) {
                    ((VHItem) holder).productInfo.setText(productInfo.getProductName());
                }
                //发布地址
                if (productInfo.getAddress() != null) {
                    // With an address, CommonUtils fills the text and the address is also put in
                    // the tag; otherwise the unknown-location string is shown.
                    AddressModel addressModel = productInfo.getAddress();
                    CommonUtils.setPublishAddress(((VHItem) holder).productLocal, addressModel);
                    ((VHItem) holder).productLocal.setTag(productInfo.getAddress());
                } else {
                    ((VHItem) holder).productLocal.setText(R.string.unkown_location);
                }
                // A null price is shown as 0 formatted to two decimals, so a missing original
                // price displays the same as a free item.
                float currentPrice = 0f;
                if (productInfo.getCurrentPrice() != null) {
                    currentPrice = productInfo.getCurrentPrice();
                }
                float originalPrice = 0f;
                if (productInfo.getOriginalPrice() != null) {
                    originalPrice = productInfo.getOriginalPrice();
                }
                //sale price
                ((VHItem) holder).productCurrentPrice.setText(FragmentMine.this.getResources().getString(R.string.money_style, NumberUtils.formatFloat2Dots(currentPrice)));
                //original price
                ((VHItem) holder).productOriginalPrice.setText(FragmentMine.this.getResources().getString(R.string.money_style, NumberUtils.formatFloat2Dots(originalPrice)));
                //设置tag
                ((VHItem) holder).homepage_content_favorite_fl.setTag(productInfo);
                ((VHItem) holder).homepage_content_comment_fl.setTag(productInfo);
                ((VHItem) holder).homepage_content_share_fl.setTag(productInfo);

                // A new CommentAdapter is created on every bind, and it shows at most the first
                // three comments.
                if (productInfo.getProductComments() != null && productInfo.getProductComments().size() != 0) {
                    ((VHItem) holder).commentList.setVisibility(View.VISIBLE);
                    ((VHItem) holder).commentAdapter = new CommentAdapter();
                    ((VHItem) holder).commentAdapter.setCommentsList(productInfo.getProductComments());
                    ((VHItem) holder).commentList.setAdapter(((VHItem) holder).commentAdapter);
                } else {
                    ((VHItem) holder).commentList.setVisibility(View.GONE);
                }
                //favor users
                if (productInfo.getPraiseUsers() == null) {
                    productInfo.setPraiseUsers(new ArrayList<UserModel>());
                } else {
                    productInfo.getPraiseUsers().removeAll(Collections.singleton(null));
                }
                // 超过9个用户喜欢，则显示总赞数
                if (productInfo.getPraiseUsers().size() > 9) {
                    ((VHItem) holder).favorUserCounts.setVisibility(View.VISIBLE);
                    ((VHItem) holder).favorUserCounts.setText(String.valueOf(productInfo.getFavoriteNums()));
                } else {
                    ((VHItem) holder).favorUserCounts.setVisibility(View.GONE);
                }
                // This removes at most one null, and the removeAll above has already removed them
                // all, so the count below comes from a list without nulls.
                productInfo.getPraiseUsers().remove(null);
                int userCounts = (productInfo.getPraiseUsers() == null) ? 0 : productInfo.getPraiseUsers().size();
                if (userCounts == 0) { //如果点赞数为0 那么隐藏整个版块
                    ((VHItem) holder).praiseUserView.setVisibility(View.GONE);
                } else {
                    ((VHItem) holder).praiseUserView.setVisibility(View.VISIBLE);
                    ((VHItem) holder).praiseUserView.setTag(productInfo);
                    // Avatars are capped at nine: with 4 likers, slots 0 to 3 are shown and slots
                    // 4 to 8 are hidden.
                    int size = (userCounts > 9) ? 9 : userCounts;
                    for (int j = 0; j < 9; j++) {
                        if (j < size) {
                            String url = productInfo.getPraiseUsers().get(j).getImageIcon();
                            ((VHItem) holder).favorUserImages[j].setVisibility(View.VISIBLE);
                            loadCircleImageView(url, ((VHItem) holder).favorUserImages[j]);
                        } else {
                            ((VHItem) holder).favorUserImages[j].setVisibility(View.GONE);
                        }
                    }
                }
                if (isFavorited == 1) {
                    tvFavorited.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.homepage_content_praised, 0, 0, 0);
                } else {
                    tvFavorited.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.homepage_content_praise, 0, 0, 0);
                }
                // The seller's user code goes into the avatar's tag, which VHItem.onClick reads to
                // open that user's page.
                UserModel seller = productInfo.getUserInfo();
                if (seller != null) {
                    Log.d("ProductSellerNickName", seller.getUserName() + ":SellerIcon" + seller.getImageIcon());
                    ((VHItem) holder).userName.setText(seller.getNickName());
                    loadCircleImageView(seller.getImageIcon(), ((VHItem) holder).userImage);
                    if (!TextUtils.isEmpty(seller.getUserCode())) {
                        ((VHItem) holder).userImage.setTag(seller.getUserCode());
                    }
                }
                //product images
                int index = 0;
                // Five slots are filled in order: with 3 images, slots 1 to 3 show images 0 to 2
                // and slots 4 and 5 are hidden. Images beyond the fifth are not shown. Each
                // visible slot carries the whole image list for the viewer.
                int size = (productInfo.getImageInfos() == null) ? 0 : productInfo.getImageInfos().size();
                for (ImageView imageView : ((VHItem) holder).productImages) {
                    index++;
                    if (index > size) {
                        if (imageView.getVisibility() != View.GONE) {
                            imageView.setVisibility(View.GONE);
                        }
                    } else {
                        if (imageView.getVisibility() != View.VISIBLE) {
                            imageView.setVisibility(View.VISIBLE);
                        }
                        String imgUrl = productInfo.getImageInfos().get(index - 1).getImageUrl();
                        loadLittleImageView(imgUrl, imageView);
                        imageView.setTag(productInfo.getImageInfos());
                    }

                }
            } else if (holder instanceof VHHeader) {
                // The header stays unbound until setUserInfo has received a non-null user.
                if (mUserInfo == null) {
                    return;
                }
                loadCircleImageView(mUserInfo.getImageIcon(), ((VHHeader) holder).userIcon);
                ((VHHeader) holder).userName.setText(mUserInfo.getNickName());
                // The grade image is found by name: the user's point grade is formatted into the
                // image_user_grade string and passed to CommonUtils.getImage.
                String resId = FragmentMine.this.getString(R.string.image_user_grade, mUserInfo.getUserPointGrade());
                ((VHHeader) holder).userGrade.setImageResource(CommonUtils.getImage(resId));
                CommonUtils.setBabyInfo(((VHHeader) holder).babyInfo, mUserInfo);
                // A grade of "0" shows an empty bar and a no-ratings text. Any other value must
                // parse as a number: "3" gives a bar at 3.0 and the text "3.0", while a
                // non-numeric grade throws NumberFormatException.
                if ("0".equals(mUserInfo.getUserGrade())) {
                    ((VHHeader) holder).evaluationBar.setRating(0);
                    ((VHHeader) holder).evaluationPoint.setVisibility(View.GONE);
                    ((VHHeader) holder).evaluationCount.setText("暂无人评价");
                } else {
                    ((VHHeader) holder).evaluationBar.setRating(Float.parseFloat(mUserInfo.getUserGrade()));
                    DecimalFormat df = new DecimalFormat("0.0");
                    ((VHHeader) holder).evaluationPoint.setText(String.valueOf(df.format(Double.valueOf(mUserModel.getUserGrade()))));
                    ((VHHeader) holder).evaluationCount.setText(getString(R.string.personal_evaluation_count, "" + mUserInfo.getEvaluateNum()));
                }
                if (mUserInfo.getUserLabels() != null) {
                    ((VHHeader) holder).flowLayout.setVisibility(View.VISIBLE);
                    ((VHHeader) holder).flowLayout.setAdapter(new TagAdapter<LabelModel>(mUserInfo.getUserLabels()) {
                        @Override public View getView(FlowLayout parent, int position, LabelModel model) {
                            PersonalLabelText labelText = new PersonalLabelText(getActivity());
                            labelText.setTextSize(12);
                            labelText.setText(mUserInfo.getUserLabels().get(position).getLabelText());
                            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            params.rightMargin = 16;
                            params.topMargin = 8;
                            labelText.setLayoutParams(params);
                            labelText.setSelect(true);
                            labelText.setGravity(Gravity.CENTER);
                            return labelText;
                        }
                    });
                } else {
                    ((VHHeader) holder).flowLayout.setVisibility(View.GONE);
                }
                ((VHHeader) holder).followCount.setText(getString(R.string.follow_user_count, "" + mUserInfo.getAttentionNum()));
                ((VHHeader) holder).fanCount.setText(getString(R.string.fans_user_count, "" + mUserInfo.getAttentionedNum()));

                // The balance is shown with exactly two decimals, so 5 becomes "5.00" inside the
                // money_style string.
                DecimalFormat df = new DecimalFormat("0.00");
                ((VHHeader) holder).availableAccount.setText(getString(R.string.money_style, df.format(mUserInfo.getAvailableBalance())));
            }
        }

        @Override
        public int getItemCount() {
            // There is always at least the header row; 20 products give 21 rows.
            return (mProductDatas == null) ? 1 : mProductDatas.size() + 1;
        }

        // 根据子条目的对应索引返回相应的Item类型
        @Override
        public int getItemViewType(int position) {
            // Only position 0 is the header; every other position is a product row.
            return position == 0 ? TYPE_HEADER : TYPE_ITEM;
        }

        /**
         * Returns null for the header position and for any position outside the list, so callers
         * must check the result.
         */
        private ProductModel getItem(int position) {
            int i = position - 1;
            ProductModel productModel = null;
            if (mProductDatas != null && i >= 0 && i < mProductDatas.size()) {
                productModel = mProductDatas.get(i);
            }
            return productModel;
        }

        /**
         * One listener handles the images, avatar, like, comment, share and follow controls as
         * well as the whole row; the default branch of onClick handles row clicks.
         */
        class VHItem extends RecyclerView.ViewHolder implements View.OnClickListener {
            CommentAdapter commentAdapter;
            /**
             * 上方空白间隔
             */
            View topSpacing;

            View userInfo;
            ImageView userImage;
            TextView userName;
            TextView babyInfo;
            ImageView userGrade;
            TextView productPublishTime;
            TextView productInfo;
            TextView productCurrentPrice;
            TextView productOriginalPrice;
            /**
             * Five fixed slots, filled by onBindViewHolder in order.
             */
            ImageView productImages[];
            View praiseUserView;
            /**
             * Nine fixed avatar slots, which is why the liker display is capped at nine.
             */
            ImageView favorUserImages[];
            TextView favorUserCounts;
            TextView productLocal;    //发布地址
            View homepage_content_favorite_fl;
            TextView productFavorite;
            View homepage_content_comment_fl;
            TextView productComment;
            View homepage_content_share_fl;
            TextView productShare;
            AutoHeightListView commentList;
            ImageView sellout;
            ImageView brandNew;
            ImageView followUser;  //关注此用户

            public VHItem(View itemView) {
                super(itemView);
                topSpacing = itemView.findViewById(R.id.homepage_content_top_spacing);
                userInfo = itemView.findViewById(R.id.homepage_content_user_info);
                userImage = (ImageView) itemView.findViewById(R.id.homepage_content_user_icon);
                userImage.setOnClickListener(this);
                userName = (TextView) itemView.findViewById(R.id.homepage_content_user_name);
                babyInfo = (TextView) itemView.findViewById(R.id.homepage_content_baby_info);
                userGrade = (ImageView) itemView.findViewById(R.id.homepage_content_user_grade);
                productPublishTime = (TextView) itemView.findViewById(R.id.homepage_content_publish_time);
                productInfo = (TextView) itemView.findViewById(R.id.homepage_content_info);
                productCurrentPrice = (TextView) itemView.findViewById(R.id.homepage_content_sale_price);
                productOriginalPrice = (TextView) itemView.findViewById(R.id.homepage_content_original_price);
                // setFlags replaces all paint flags with strike-through plus anti-aliasing, so the
                // original price is drawn crossed out.
                productOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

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

                //favoriteShare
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
                // A click on the row outside the wired controls falls to the default case and
                // opens the product detail.
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // In a Java switch the position of default does not matter: the comment and share
                // cases placed after it still match their own ids.
                switch (v.getId()) {
                    case R.id.homepage_content_product_image1:
                    case R.id.homepage_content_product_image2:
                    case R.id.homepage_content_product_image3:
                    case R.id.homepage_content_product_image4:
                    case R.id.homepage_content_product_image5:
                        // The tag is the full image list set during binding, so tapping any slot
                        // opens every image of the product.
                        List<ImageInfoModel> listImg = (List<ImageInfoModel>) v.getTag();
                        if (listImg != null) {
                            ArrayList<String> urlList = new ArrayList<String>();
                            for (ImageInfoModel imgBean : listImg) {
                                String imgUrl = imgBean.getImageUrl();
                                if (imgUrl != null) {
                                    // URLs containing "http" but neither of the two api prefixes
                                    // get the fixed size suffix appended; null URLs are still
                                    // added, as null.
                                    if (!imgUrl.contains("http://api") && !imgUrl.contains("http://apitest")) {
                                        if (imgUrl.contains("http")) {
                                            imgUrl += "?imageView2/0/w/1000/h/1000";
                                        }
                                    }
                                }
                                urlList.add(imgUrl);
                            }
                            int index = 0;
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
                            int location[] = new int[2];
                            v.getLocationOnScreen(location);

                            // The drawables of all five slots are collected, whether shown or
                            // hidden, and passed along with the URLs.
                            ArrayList<Drawable> drawables = new ArrayList<Drawable>();
                            for (ImageView image : productImages) {
                                drawables.add(image.getDrawable());
                            }
                            ((MainActivity) getActivity()).viewImage(v, R.id.container, urlList, index, drawables);
                        }
                        break;
                    // Does nothing for the logged-in user's own avatar; any other user code, or
                    // any avatar when not logged in, opens that user's page.
                    case R.id.homepage_content_user_icon: //User head icon clik
                        if (getActivity() == null || getActivity().isFinishing() || v.getTag() == null || !(v.getTag() instanceof String)) {
                            return;
                        }
                        String uid = (String) v.getTag();
                        if (uid != null) {
                            if (LocalDataPersistence.hasUserLogin(MamiApplication.getApplication())) {
                                if (mUserModel.getUserCode().equals(uid)) {
                                } else {
                                    Debug.d(TAG, "goto user center uid:" + uid);
                                    GoFunction.goUserCenter(getActivity(), uid);
                                }
                            } else {
                                Debug.d(TAG, "goto user center uid:" + uid);
                                GoFunction.goUserCenter(getActivity(), uid);
                            }
                        }
                        break;
                    // Toggles the like locally before the server replies. Unliking removes every
                    // liker whose code equals the logged-in user's code, while liking inserts the
                    // logged-in user at index 0. The row is redrawn, and tempProductModel is kept
                    // so that a reply in a state other than 1001 can reverse the toggle. Not
                    // logged in opens the login screen, and a busy state only shows a toast.
                    case R.id.homepage_content_favorite_fl: //Product favorite Click
                        ProductModel pro = (ProductModel) v.getTag();
                        if (pro != null && !TextUtils.isEmpty(pro.getProductCode())) {
                            if (!LocalDataPersistence.hasUserLogin(MamiApplication.getApplication())) {
                                Intent intent = new Intent(getActivity(), LoginReduxActivity.class);
                                FragmentMine.this.startActivity(intent);
                                return;
                            }
                            if (mIsHttpBusy) {
                                showToast(R.string.http_busy_now);
                                return;
                            }
                            PraiseProductApi api = new PraiseProductApi();
                            String serial = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
                            api.serial = serial;
                            api.productCode = pro.getProductCode();
                            if (pro.getIsCollect() == 1) {
                                pro.setIsCollect(0);
                                // The likers list is non-null here because binding replaced a null
                                // list with an empty one.
                                Iterator<UserModel> itr = pro.getPraiseUsers().iterator();
                                while (itr.hasNext()) {
                                    UserModel userModel = itr.next();
                                    UserModel tempModel = DataCache.getLoginUserModel(getActivity());
                                    if (userModel.getUserCode().equals(tempModel.getUserCode())) {
                                        itr.remove();
                                    }
                                }
                            } else {
                                pro.getPraiseUsers().add(0, DataCache.getLoginUserModel(getActivity()));
                                pro.setIsCollect(1);
                            }
                            v.setSelected(!v.isSelected());
                            tempProductModel = pro;
                            mAdapter.updateProduct(pro.getProductCode());
                            RequestEntity entity = RequestEntity.post(12938, false, api);
                            request(entity);
                            mIsHttpBusy = true;
                        }
                        break;
                    // Clicks on the liker strip are consumed and do nothing.
                    case R.id.homepage_content_favorite_user_ll:
                        break;
                    default:
                        // Row clicks are ignored while BaseUIOption reports processing. Otherwise
                        // the row's adapter position is mapped through getItem, which returns null
                        // for the header.
                        if (BaseUIOption.isProcessing() || mRecyclerView == null || mAdapter == null) {
                            return;
                        }
                        int childPosition = mRecyclerView.getChildPosition(v);
                        ProductModel product = mAdapter.getItem(childPosition);
                        if (product != null) {
                            jumpProductDetailInfoActivity(product);
                        }
                        break;
                    case R.id.homepage_content_comment_fl:
                        // 评论
                        if (v.getTag() != null && (v.getTag() instanceof ProductModel)) {
                            ProductModel bean = (ProductModel) v.getTag();
                            if (bean != null) {
                                jumpProductDetailInfoActivity(bean);
                            }
                        }
                        break;
                    // Requests share info for this product, sending the token only when logged in;
                    // this is not gated by mIsHttpBusy, and the 12980 reply opens the popup.
                    case R.id.homepage_content_share_fl:
                        // 分享
                        ProductModel bean = (ProductModel) v.getTag();
                        if (bean != null) {
                            QueryShareInfoApi shareInfoApi = new QueryShareInfoApi();
                            shareInfoApi.type = "product";
                            shareInfoApi.sourceCode = bean.getProductCode();
                            if (LocalDataPersistence.hasUserLogin(MamiApplication.getApplication())) {
                                shareInfoApi.serial = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
                            }
                            request(RequestEntity.get(12980, false, shareInfoApi));
                        }
                        break;
                    case R.id.homepage_content_follow_user:
                        if (v.getTag() != null && (v.getTag() instanceof UserModel)) {
                            UserModel userModel = (UserModel) v.getTag();
                            if (userModel != null) {
                                followUser(userModel);
                            }
                        }
                        break;
                }

            }
        }

        /**
         * Besides binding views, the constructor publishes the empty placeholder to the fragment's
         * emptyProduct field, so the most recently created header decides which placeholder
         * onResponse toggles.
         */
        class VHHeader extends RecyclerView.ViewHolder implements View.OnClickListener {
            /**
             * user icon
             */
            ImageView userIcon;
            /**
             * user name
             */
            TextView userName;
            /**
             * user grade
             */
            ImageView userGrade;
            /**
             * baby information
             */
            TextView babyInfo;

            /*bar*/
            RatingBar evaluationBar;
            /*point*/
            TextView evaluationPoint;
            TextView evaluationCount;

            TagFlowLayout flowLayout;

            /*follow*/
            TextView followCount;
            /*fans*/
            TextView fanCount;
            /*account*/
            TextView availableAccount;

            TextView myProducts;
            ImageView myCursor;

            TextView friendsProducts;
            ImageView friendsCursor;

            public VHHeader(View itemView) {
                super(itemView);
                userIcon = (ImageView) itemView.findViewById(R.id.my_icon);
                userName = (TextView) itemView.findViewById(R.id.my_user_name);
                userGrade = (ImageView) itemView.findViewById(R.id.my_user_grade);
                babyInfo = (TextView) itemView.findViewById(R.id.my_baby_info);
                evaluationBar = (RatingBar) itemView.findViewById(R.id.my_evaluation_rating_bar);
                evaluationPoint = (TextView) itemView.findViewById(R.id.my_evaluation_rank);
                evaluationCount = (TextView) itemView.findViewById(R.id.my_evaluation_desc);
                itemView.findViewById(R.id.layout_my_evaluation).setOnClickListener(this);

                flowLayout = (TagFlowLayout) itemView.findViewById(R.id.my_tag_flowlayout);
                followCount = (TextView) itemView.findViewById(R.id.follows_count);
                itemView.findViewById(R.id.layout_follows).setOnClickListener(this);

                fanCount = (TextView) itemView.findViewById(R.id.fans_count);
                itemView.findViewById(R.id.layout_fans).setOnClickListener(this);
                availableAccount = (TextView) itemView.findViewById(R.id.my_available_account);
                itemView.findViewById(R.id.layout_my_account).setOnClickListener(this);

                myProducts = (TextView) itemView.findViewById(R.id.tv_my_product);
                myCursor = (ImageView) itemView.findViewById(R.id.my_tab_cursor);
                itemView.findViewById(R.id.my_product_section).setOnClickListener(this);

                friendsProducts = (TextView) itemView.findViewById(R.id.tv_friends_product);
                friendsCursor = (ImageView) itemView.findViewById(R.id.friends_tab_cursor);
                itemView.findViewById(R.id.friends_product_section).setOnClickListener(this);

                emptyProduct = itemView.findViewById(R.id.layout_none_product);
                // Tapping the empty placeholder opens the publish screen.
                itemView.findViewById(R.id.iv_none_product).setOnClickListener(this);

                itemView.findViewById(R.id.layout_my_info).setOnClickListener(this);
                itemView.findViewById(R.id.layout_my_account).setOnClickListener(this);
                itemView.findViewById(R.id.my_bought).setOnClickListener(this);
                itemView.findViewById(R.id.my_sold).setOnClickListener(this);
                itemView.findViewById(R.id.my_favorite).setOnClickListener(this);
                itemView.findViewById(R.id.my_post).setOnClickListener(this);
                itemView.findViewById(R.id.my_favorite).setOnClickListener(this);
                itemView.findViewById(R.id.my_post).setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // Profile, evaluations, account, favorites and posts open only when logged in.
                // Follows and fans do not check login but read mUserModel's user code, so
                // mUserModel must be non-null for them.
                switch (v.getId()) {
                    case R.id.layout_my_info:
                        if (LocalDataPersistence.hasUserLogin(MamiApplication.getApplication())) {
                            Intent myInfoIntent = new Intent(getActivity(), PersonalModifyInfoReduxActivity.class);
                            myInfoIntent.putExtra(PersonalModifyInfoReduxActivity.EXTRA_PERSONAL_INFO, mUserModel);
                            startActivity(myInfoIntent);
                        }
                        break;
                    case R.id.layout_my_evaluation:
                        if (LocalDataPersistence.hasUserLogin(MamiApplication.getApplication())) {
                            Intent evaluationIntent = new Intent(getActivity(), PersonalEvaluationsActivity.class);
                            evaluationIntent.putExtra(PersonalEvaluationsActivity.EXTRA_USERCODE, mUserModel.getUserCode());
                            startActivity(evaluationIntent);
                        }
                        break;
                    case R.id.layout_follows:
                        Intent followIntent = new Intent(getActivity(), PersonalFollowsActivity.class);
                        followIntent.putExtra(PersonalFollowsActivity.EXTRA_USERCODE, mUserModel.getUserCode());
                        followIntent.putExtra(PersonalFollowsActivity.EXTRA_TYPE, "myFollows");
                        startActivity(followIntent);
                        break;
                    case R.id.layout_fans:
                        Intent fanIntent = new Intent(getActivity(), PersonalFollowsActivity.class);
                        fanIntent.putExtra(PersonalFollowsActivity.EXTRA_USERCODE, mUserModel.getUserCode());
                        fanIntent.putExtra(PersonalFollowsActivity.EXTRA_TYPE, "myFans");
                        startActivity(fanIntent);
                        break;
                    case R.id.layout_my_account:
                        if (LocalDataPersistence.hasUserLogin(MamiApplication.getApplication())) {
                            Intent accountIntent = new Intent(getActivity(), PersonalAccountActivity.class);
                            startActivity(accountIntent);
                        }
                        break;
                    case R.id.my_bought:
                    case R.id.my_sold:
                        Intent intent = new Intent(getActivity(), TradeActivity.class);
                        // Both trade entries open the same screen; only the status string taken
                        // from resources differs.
                        if (v.getId() == R.id.my_sold) {
                            intent.putExtra(TradeActivity.STATUS, getString(R.string.sold_code));
                        } else if (v.getId() == R.id.my_bought) {
                            intent.putExtra(TradeActivity.STATUS, getString(R.string.bought_code));
                        }
                        startActivity(intent);
                        break;
                    case R.id.my_favorite:
                        if (LocalDataPersistence.hasUserLogin(MamiApplication.getApplication())) {
                            Intent favoriteIntent = new Intent(getActivity(), FavoriteProductActivity.class);
                            startActivity(favoriteIntent);
                        }
                        break;
                    case R.id.my_post:
                        if (LocalDataPersistence.hasUserLogin(MamiApplication.getApplication())) {
                            Intent postIntent = new Intent(getActivity(), PersonalPostActivity.class);
                            startActivity(postIntent);
                        }
                        break;
                    // Switching tabs is refused while a product request is busy. With cached
                    // products, the adapter gets a fresh copy of the cache so the two lists stay
                    // separate; with none, for example after logout, the first page of that tab is
                    // requested.
                    case R.id.my_product_section:
                        if (mIsHttpBusy) {
                            showToast(R.string.http_busy_now);
                            return;
                        }
                        checkType = "release";
                        myProducts.setTextColor(getResources().getColor(R.color.colorFF9AA0));
                        myCursor.setVisibility(View.VISIBLE);
                        friendsProducts.setTextColor(getResources().getColor(R.color.color797979));
                        friendsCursor.setVisibility(View.GONE);
                        if (mProductsData != null && !mProductsData.isEmpty()) {
                            ArrayList<ProductModel> tempProducts = new ArrayList<>();
                            tempProducts.addAll(mProductsData);
                            mAdapter.setProducts(tempProducts, false);
                        } else {
                            requestProducts(false);
                        }
                        break;
                    case R.id.friends_product_section:
                        if (mIsHttpBusy) {
                            showToast(R.string.http_busy_now);
                            return;
                        }
                        // The same switch for the friends tab, using mFriendsProduct and the
                        // "friend" query type.
                        checkType = "friend";
                        myProducts.setTextColor(getResources().getColor(R.color.color797979));
                        myCursor.setVisibility(View.GONE);
                        friendsProducts.setTextColor(getResources().getColor(R.color.colorFF9AA0));
                        friendsCursor.setVisibility(View.VISIBLE);
                        if (mFriendsProduct != null && !mFriendsProduct.isEmpty()) {
                            ArrayList<ProductModel> tempProducts = new ArrayList<>();
                            tempProducts.addAll(mFriendsProduct);
                            mAdapter.setProducts(tempProducts, false);
                        } else {
                            requestProducts(false);
                        }
                        break;
                    case R.id.iv_none_product:
                        Intent publishIntent = new Intent(getActivity(), PublishOrUpdateReduxActivity.class);
                        startActivity(publishIntent);
                        break;
                }
            }
        }
    }

    /**
     * Sends type "2" when the seller is already followed and "1" otherwise. The toast appears
     * before the reply, and the adapter changes only when the 12966 reply arrives in state 1001.
     */
    public void followUser(UserModel userModel) {
        if (mIsHttpBusy) {
            showToast(R.string.http_busy_now);
            return;
        }
        SetAttentionApi api = new SetAttentionApi();
        api.serial = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
        api.userCode = userModel.getUserCode();
        if (userModel.getIsAttention() == 1) {
            api.type = "2";
            showToast(R.string.cancel_follow);
        } else {
            api.type = "1";
            showToast(R.string.follow_success);
        }
        request(RequestEntity.post(12966, false, api));
        mIsHttpBusy = true;
    }

    /**
     * Any follow-state change elsewhere triggers a full refresh of the user info and the current
     * tab.
     */
    public void onEvent(UpdateFollowStateEvent event) {
        if (event != null) {
            refresh(false);
        }
    }

    /**
     * Deletes the product or inserts/replaces it in the adapter's list only; mAdapter must exist,
     * which it does only after onCreateView, although registration happens in onCreate.
     */
    public void onEvent(ProductUpdateEvent event) {
        if (event != null) {
            if (event.isDelete) {
                mAdapter.deleteProduct(event.productModel);
            } else {
                mAdapter.updateProduct(event.productModel);
            }
        }
    }

    /**
     * A login triggers a full refresh so that the header and list load for the new user.
     */
    public void onEvent(LoginEvent event) {
        if (event != null) {
            refresh(false);
        }
    }

    //when user logout, need to clear mine data
    public void onEvent(LogoutEvent event) {
        if (event != null) {
            // Only the tab caches are cleared; the adapter keeps its list until the next tab
            // switch or reply replaces it.
            mProductsData = null;
            mFriendsProduct = null;
        }
    }


    /**
     * Backs the comment list inside a product row; getItem and getItemId are not used for lookups
     * and return null and 0.
     */
    public class CommentAdapter extends BaseAdapter {
        private List<ProductComment> commentsList;

        public void setCommentsList(List<ProductComment> commentsList) {
            this.commentsList = commentsList;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Shows at most three comments: 5 comments give 3 and 2 give 2, and a null list gives
            // 0.
            return (commentsList == null) ? 0 : ((commentsList.size() < 3) ? commentsList.size() : 3);
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are reused through the holder stored in the view's tag, so findViewById runs
            // only once per inflated row.
            if (convertView == null) {
                holder = new ViewHolder();
                // With a null root, the layout's own root layout parameters are not applied; the
                // ListView supplies its own.
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_homepage_comments_item, null);
                holder.commentDetail = (TextView) convertView.findViewById(R.id.comment_detail);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final ProductComment comment = commentsList.get(position);
            ForegroundColorSpan blueSpan = new ForegroundColorSpan(getResources().getColor(R.color.colorFF9AA0));
            // A plain comment shows the coloured commenter nickname, a colon and the text. A
            // comment with a commented user that has a user code is rebuilt as a reply naming that
            // user. The comment's user info must be non-null.
            Spanned msp = Html.fromHtml(String.format("<font color='#FF9AA0'>%s</font>：%2s", comment.getUserInfo().getNickName(), comment.getCommentDesc()));
            UserModel userModel = comment.getCommentedUserInfo();
            if (userModel != null && userModel.getUserCode() != null) {
                String commentedUserName = userModel.getNickName();
                msp = Html.fromHtml(String.format("<font color='#FF9AA0'>%1s</font>：回复@<font color='#FF9AA0'>%2s</font>：%3s", comment.getUserInfo().getNickName(), commentedUserName, comment.getCommentDesc()));
            }
            holder.commentDetail.setText(msp);
            return convertView;
        }

        /**
         * Caches the single text view of a comment row.
         */
        class ViewHolder {
            TextView commentDetail;
        }
    }
}
