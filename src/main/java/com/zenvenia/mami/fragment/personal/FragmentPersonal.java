/*
 * Shows a user's profile page: a header with nickname, signature, icon and four counters, above a
 * pull-to-refresh list of that user's products filtered by a status code. refresh() sends the
 * user-info request (code 1061440) and, unless only user info is wanted, the products request
 * (code 4), then stores the result in requestActions. onResponse ORs each finished code into
 * requestActionsDone and stops the spinner once that equals requestActions. Scrolling to the last
 * row requests the next page and appends it. Favorite toggles are sent as code 1298 outside that
 * batch, and their outcome returns through FavoriteChangedEvent, which patches the matching
 * adapter rows.
 */
package com.zenvenia.mami.fragment.personal;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.imagegallery.ImageGalleryActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.zenvenia.mami.dataimpl.beans.ImageBean;
import com.zenvenia.mami.dataimpl.beans.ProductBean;
import com.zenvenia.mami.dataimpl.beans.UserBean;
import com.zenvenia.mami.db.DBHelper;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.events.FavoriteChangedEvent;
import com.zenvenia.mami.events.NeedRefreshEvent;
import com.zenvenia.mami.events.UserInfoUpdateEvent;
import com.zenvenia.mami.login.LoginReduxActivity;
import com.zenvenia.mami.netimpl.BaseFragment;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.ProductUpdateApi;
import com.zenvenia.mami.netimpl.api.ProductsApi;
import com.zenvenia.mami.netimpl.api.UserInfoApi;
import com.zenvenia.mami.personal.PersonalModifyInfo;
import com.zenvenia.mami.personal.PersonalSetting;
import com.zenvenia.mami.product.ProductDetailActivity;
import com.zenvenia.mami.share.ContactPopupWindow;
import com.zenvenia.mami.share.SharePopupWindow;
import com.zenvenia.mami.utils.BaseUIOption;
import com.zenvenia.mami.utils.DataFormatUtil;
import com.zenvenia.mami.utils.Debug;
import com.zenvenia.mami.utils.NumberUtils;
import com.zenvenia.mami.widget.CommonWidgetsConfig;
import com.zenvenia.mami.widget.CustomSwipeToRefresh;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click and refresh listener, so header clicks and pull-to-refresh gestures are
 * routed to onClick and onRefresh below.
 */
public class FragmentPersonal extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = FragmentPersonal.class.getSimpleName();

    /**
     * Key for the profile owner's id in the fragment arguments; getInstance writes it and onCreate
     * reads it back.
     */
    public static final String EXTRA_UID = "EXTRA_UID";

    private ImageView mUserIcon;
    private TextView mNickName;
    private TextView mUserSign;
    private View mStatusView;
    private View mViewSetting;
    private View mViewEditing;
    private View mViewHeMore;

    private View mContentView;

    /**
     * Handler created on the thread that builds the fragment; it posts mRefreshDone, the delayed
     * fallback that hides the spinner.
     */
    private Handler mHandler = new Handler();

    /***********
     * 刷新部分
     ************/
    private RecyclerView mRecyclerView;
    private LinearLayoutManager layoutManager;
    private CustomSwipeToRefresh mSwipeRefreshWidget;
    private PersonalPageAdapter personalPageAdapter;

    private SharePopupWindow mSharePopupWindow;

    private ContactPopupWindow mContactPopupWindow;

    private String phoneNumber;

    private String mUid;
    private String mMeId;
    /**
     * One-based page number for the products list; refresh() resets it to 1 and the scroll
     * listener pre-increments it for each load-more.
     */
    private int mRequestPage = 1;

    /**
     * Arguments are attached only for a non-empty id, so a null or empty uID leaves getArguments()
     * null and onCreate falls back to the logged-in user's id.
     */
    public static FragmentPersonal getInstance(String uID) {
        FragmentPersonal fragment = new FragmentPersonal();
        if (!TextUtils.isEmpty(uID)) {
            Bundle extras = new Bundle();
            extras.putString(EXTRA_UID, uID);
            fragment.setArguments(extras);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy, so events reach the fragment
        // for its whole lifetime, including while its view is destroyed and later recreated.
        EventBus.getDefault().register(this);

        Bundle args = getArguments();
        if (args != null) {
            mUid = args.getString(EXTRA_UID);
        }

        // The stored user id is read on every create, so mUid ends up either the passed id or,
        // when none was passed, this same id.
        mMeId = LocalDataPersistence.getUserID(MamiApplication.getApplication());

        if (TextUtils.isEmpty(mUid)) {
            mUid = mMeId;
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops further events from reaching a fragment that
        // is being torn down.
        EventBus.getDefault().unregister(this);

        if (mSharePopupWindow != null) {
            mSharePopupWindow.destoryCallback();
        }

        super.onDestroy();
    }

    /**
     * Status code sent with every products request; it starts at the selling code in onCreateView
     * and changes when a counter zone in the header is tapped.
     */
    private String status = "";

    @SuppressLint("ResourceAsColor")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept across view recreations. It is detached from its previous
        // parent first, because a view that still has a parent cannot be added to a new container.
        if (mContentView != null) {
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeView(mContentView);
            }
            // A NeedRefreshEvent received while the view was away is consumed here once: the event
            // is cleared, both ids are reset to the stored user id, and the page reloads.
            if (null != event) {
                event = null;
                mMeId = LocalDataPersistence.getUserID(MamiApplication.getApplication());
                mUid = mMeId;
                // The second call's request result replaces requestActions from the first, so only
                // the full user-plus-products batch is tracked for stopping the spinner.
                refresh(false, true);
                refresh(false, false);
            }
        } else {
            mContentView = inflater.inflate(R.layout.fragment_personal_main, container, false);
            // 右上角圆圈
            mViewEditing = mContentView.findViewById(R.id.edit);
            mViewSetting = mContentView.findViewById(R.id.setting);
            mViewHeMore = mContentView.findViewById(R.id.img_he_more);

            mContentView.findViewById(R.id.user_icon).setOnClickListener(this);
            mViewEditing.setOnClickListener(this);
            mViewSetting.setOnClickListener(this);
            mViewHeMore.setOnClickListener(this);
            mContentView.findViewById(R.id.img_he_more).setOnClickListener(this);

            mUserIcon = (ImageView) mContentView.findViewById(R.id.user_icon);
            mNickName = (TextView) mContentView.findViewById(R.id.nickname);
            mUserSign = (TextView) mContentView.findViewById(R.id.user_sign);
            mStatusView = mContentView.findViewById(R.id.status);

            // Setting and edit buttons appear on one's own page; the contact menu appears on
            // someone else's. isMyHomePage() decides which set is shown.
            if (isMyHomePage()) {
                mViewSetting.setVisibility(View.VISIBLE);
                mViewEditing.setVisibility(View.VISIBLE);
                mViewHeMore.setVisibility(View.GONE);
            } else {
                mViewSetting.setVisibility(View.GONE);
                mViewEditing.setVisibility(View.GONE);
                mViewHeMore.setVisibility(View.VISIBLE);
            }

            mSwipeRefreshWidget = (CustomSwipeToRefresh) mContentView.findViewById(R.id.swipe_refresh_widget);
            mSwipeRefreshWidget.setOnRefreshListener(this);
            CommonWidgetsConfig.setSwipeRefreshWidgetAppTheme(mSwipeRefreshWidget);
            int homepage_refresh_spacing = getResources().getDimensionPixelSize(R.dimen.homepage_refresh_spacing);
            // Starts the refresh indicator two spacings above the top and lets it settle one
            // spacing below, using the same dimension for both.
            mSwipeRefreshWidget.setProgressViewOffset(false, -homepage_refresh_spacing*2,homepage_refresh_spacing);

            mRecyclerView = (RecyclerView) mContentView.findViewById(R.id.personal_recyclerView);
            layoutManager = new LinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(layoutManager);
            int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.homepage_content_spacing);
            mRecyclerView.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
            personalPageAdapter = new PersonalPageAdapter();
            mRecyclerView.setAdapter(personalPageAdapter);
            // Registers the listener that both cancels a pending pull indicator and triggers
            // load-more once the last row is fully visible.
            mRecyclerView.setOnScrollListener(onScrollListener);

            initOfflineDatas();

            // The first load shows the spinner immediately and lists selling products, because
            // status is set to the selling code before refresh(true).
            mSwipeRefreshWidget.setRefreshing(true);
            status = getString(R.string.selling_code);
            refresh(true);
        }
        return mContentView;
    }


    private boolean isMyHomePage() {
        return false;
    }

    private void initOfflineDatas() {
    }

    // 用户信息更新
    public void onEvent(UserInfoUpdateEvent event) {
        // Reloads only the header; the product list and its spinner are left as they are.
        if (event != null) {
            refresh(false, true);
        }
    }

    /**
     * Posted by DBHelper.setProductFavoriteById when a favorite reply is stored. The listed
     * products were stored by the products reply, so DBHelper loads and counts on these same
     * beans; this sets the flag again and redraws the row.
     */
    public void onEventMainThread(FavoriteChangedEvent event) {
        if (personalPageAdapter != null) {
            personalPageAdapter.setProductFavorite(event.productId, event.isFavorited);
        }
    }

    // 需要刷新
    NeedRefreshEvent event = null;

    /**
     * Only stores the event; onCreateView acts on it the next time the fragment's view is
     * recreated.
     */
    public void onEvent(NeedRefreshEvent event) {
        this.event = event;
    }


    /**
     * 停止刷新
     */
    @Override
    protected void stopRequest() {
        // Removes the pending timeout and hides the spinner, but requestActions is left unchanged,
        // so load-more remains blocked until onResponse completes the batch.
        mHandler.removeCallbacks(mRefreshDone);
        mSwipeRefreshWidget.setRefreshing(false);
    }

    @Override
    public void onClick(View v) {
        // All header clicks are ignored while BaseUIOption reports that processing is under way.
        if (BaseUIOption.isProcessing()) {
            return;
        }

        switch (v.getId()) {
            case R.id.edit:
                Debug.d("gwtest", "edit onClick");
                Intent editIntent = new Intent(getActivity(), PersonalModifyInfo.class);
                startActivity(editIntent);
                break;
            case R.id.setting:
                Debug.d("gwtest", "setting onClick");
                Intent settingIntent = new Intent(getActivity(), PersonalSetting.class);
                // Started through the activity with request code 626, so the result is delivered
                // to the activity's onActivityResult rather than this fragment's.
                getActivity().startActivityForResult(settingIntent, 626);
                break;
            case R.id.user_icon:
                Debug.d("gwtest", "personal_icon onClick");
                /**判断用户是否未登陆 */
                if (!LocalDataPersistence.hasUserLogin(MamiApplication.getApplication())) {
                    // Tapping the icon only opens login when no user is logged in; for a logged-in
                    // user the tap does nothing.
                    Intent intent = new Intent(MamiApplication.getApplication(), LoginReduxActivity.class);
                    startActivityForResult(intent, 296);
                }
                break;
            case R.id.img_he_more:

                // The popup is created once and receives phoneNumber only at creation, so a phone
                // number that setUserInfo stores later does not reach an existing popup.
                if (mContactPopupWindow == null) {
                    mContactPopupWindow = new ContactPopupWindow(getActivity());
                    mContactPopupWindow.setPhoneNumber(phoneNumber);
                }
                if (mContactPopupWindow != null) {
                    mContactPopupWindow.show(getView());
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        Debug.d(TAG, "---- onrefresh ---");
        refresh(false);
    }

    /**
     * 刷新success
     */
    private final Runnable mRefreshDone = new Runnable() {
        @Override
        public void run() {
            Debug.d("gwtest", "mRefreshDone");
            // Runs 20000 ms after the last refresh or load-more if the batch has not finished, and
            // only hides the indicator without resetting the request bookkeeping.
            mSwipeRefreshWidget.setRefreshing(false);
        }
    };

    /**
     * 请求结果回调
     */
    @Override
    protected void onResponse(int what, int status, Object object) {
        // Status 1001 and 1003 both deliver data below. Only a status other than 1003 marks a
        // request as finished, so a 1003 response never completes the batch on its own. The
        // favorite reply is not part of requestActions and is not counted; its result arrives
        // as FavoriteChangedEvent.
        if (status != 1003 && what != 1298) {
            requestActionsDone |= what;
        }
        // Dispatches on the request code; code 1298 (favorite) has no case here, so its reply only
        // takes part in the batch-completion check below.
        switch (what) {
            case 4:
                Debug.d("gwtest", "FragmentPersonal REQUEST_PRODUCTS status:" + status + ",object:" + object);
                switch (status) {
                    case 1001:
                    case 1003:
                        if (object != null && object instanceof ArrayList) {
                            ArrayList<ProductBean> products = (ArrayList<ProductBean>) object;
                            // requestActions equal to 4 means the products request was the only
                            // one tracked, as the scroll listener's load-more sets it, so the page
                            // is appended; in any other case the list is replaced.
                            if (requestActions == 4) {
                                personalPageAdapter.setProducts(products, true);
                            } else {
                                personalPageAdapter.setProducts(products, false);
                            }
                        } else {
                            // A missing or non-list result appends an empty list on load-more,
                            // keeping the existing list; otherwise the list is replaced with an
                            // empty one.
                            personalPageAdapter.setProducts(new ArrayList<ProductBean>(), requestActions == 4);
                        }
                        break;
                }
                break;
            case 1061440:
                Debug.d("gwtest", "FragmentPersonal REQUEST_USER_INFO status:" + status + ",object:" + object);
                switch (status) {
                    case 1001:
                    case 1003:
                        if (object != null) {
                            // The non-null object is cast to UserBean, then shown in the header
                            // and also written through DBHelper.updateUser.
                            UserBean userBean = (UserBean) object;
                            if (userBean != null) {
                                setUserInfo(userBean);
                                DBHelper.updateUser(userBean);
                            }
                        }
                        break;
                }
                break;
        }

        // Completion is reached once the codes OR-ed into requestActionsDone equal requestActions.
        // Resetting both to 0 is what re-enables load-more in the scroll listener.
        if (requestActionsDone == requestActions) {
            Debug.d("gwtest", "requestActionsDone");
            requestActionsDone = 0;
            requestActions = 0;
            mHandler.removeCallbacks(mRefreshDone);
            mSwipeRefreshWidget.setRefreshing(false);
        }
    }

    /**
     * 显示个人信息
     */
    public void setUserInfo(UserBean data) {
        // Fills the four counter zones inside mStatusView, which are selling, sold, bought and
        // favorite, each with its own count, label and tap handler.
        View[] tempViews = new View[4];
        TextView[] tempCount = new TextView[4];
        TextView[] tempContent = new TextView[4];

        tempViews[0] = mStatusView.findViewById(R.id.zone_selling);
        tempCount[0] = (TextView) tempViews[0].findViewById(R.id.status_count);
        tempContent[0] = (TextView) tempViews[0].findViewById(R.id.status_content);
        tempCount[0].setText(data.getSelling_num() + "");
        tempContent[0].setText(getString(R.string.selling));
        // Each setUserInfo call replaces these listeners. A tap stores that zone's status code and
        // runs a full refresh, which resets the page to 1 and replaces the list.
        tempViews[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                status = getString(R.string.selling_code);
                refresh(true);
            }
        });

        tempViews[1] = mStatusView.findViewById(R.id.zone_sold);
        tempCount[1] = (TextView) tempViews[1].findViewById(R.id.status_count);
        tempContent[1] = (TextView) tempViews[1].findViewById(R.id.status_content);
        tempCount[1].setText(data.getSold_num() + "");
        tempContent[1].setText(getString(R.string.sold));
        tempViews[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                status = getString(R.string.sold_code);
                refresh(true);
            }
        });

        tempViews[2] = mStatusView.findViewById(R.id.zone_bought);
        tempCount[2] = (TextView) tempViews[2].findViewById(R.id.status_count);
        tempContent[2] = (TextView) tempViews[2].findViewById(R.id.status_content);
        tempCount[2].setText(data.getBought_num() + "");
        tempContent[2].setText(getString(R.string.bought));
        tempViews[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                status = getString(R.string.bought_code);
                refresh(true);
            }
        });

        tempViews[3] = mStatusView.findViewById(R.id.zone_favorite);
        tempCount[3] = (TextView) tempViews[3].findViewById(R.id.status_count);
        tempContent[3] = (TextView) tempViews[3].findViewById(R.id.status_content);
        tempCount[3].setText(data.getFavorite_num() + "");
        tempContent[3].setText(getString(R.string.favorite));
        tempViews[3].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                status = getString(R.string.favorite_code);
                refresh(true);
            }
        });

        mNickName.setText(data.getNick_name());
        mUserSign.setText(data.getSign());
        // Kept for the contact popup opened from the header's more button.
        phoneNumber = data.getPhone();

        loadCircleImageView(data.getIcon(), mUserIcon);
    }

    /**
     * 请求用户信息，必要时同时请求当前状态的商品列表
     */
    private void refresh(boolean isNeedGetLocalData, boolean isJustRequestUserInfo) {
        Debug.d(TAG, "refresh ? " + isNeedGetLocalData);
        // Every refresh starts the product list over at page 1, so a later load-more requests page
        // 2. isNeedGetLocalData is only logged.
        mRequestPage = 1;
        UserInfoApi userInfoApi = new UserInfoApi();
        userInfoApi.query_msg = mUid;

        if (isJustRequestUserInfo) {
            // The header-only path does not turn the spinner on, but it still schedules the
            // timeout below.
            requestActions = request(RequestEntity.get(1061440, false, userInfoApi));
        } else {

            ProductsApi productsApi = new ProductsApi();
            productsApi.status = status;
            productsApi.uid = mUid;

            mSwipeRefreshWidget.setRefreshing(true);
            // Both requests are tracked together; the spinner stops when both have reported a
            // status other than 1003.
            requestActions = request(RequestEntity.get(1061440, false, userInfoApi),
                    RequestEntity.get(4, false, productsApi));
        }

        requestActionsDone = 0;

        mHandler.removeCallbacks(mRefreshDone);
        // Removing the earlier callback first keeps a single pending timeout, which restarts from
        // 20000 ms on each refresh.
        mHandler.postDelayed(mRefreshDone, 20000L);
    }

    private void refresh(boolean isNeedGetLocalData) {
        refresh(isNeedGetLocalData, false);
    }

    private void jumpProductDetailInfoActivity(ProductBean productBean) {
        if (productBean != null) {
            Intent intent = new Intent(MamiApplication.getApplication(), ProductDetailActivity.class);
            intent.putExtra("EXTRA_PRODUCT_BEAN", productBean);
            startActivity(intent);
        }
    }

    public class PersonalPageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private ArrayList<ProductBean> productDatas;

        /**
         * Appends only when a list already exists; otherwise the given list is stored by
         * reference, not copied, and later appends add into that same list.
         */
        public void setProducts(ArrayList<ProductBean> data, boolean isAppend) {
            if (productDatas != null && isAppend) {
                productDatas.addAll(data);
            } else {
                productDatas = data;
            }
            notifyDataSetChanged();
        }

        /**
         * Every row whose id matches is updated, so duplicates of a product all change; a null id
         * or an empty list does nothing.
         */
        public void setProductFavorite(String productId, boolean isFavorite) {
            if (productDatas != null && productId != null) {
                for (int i = 0; i < productDatas.size(); i++) {
                    ProductBean productBean = productDatas.get(i);
                    if (productId.equals(productBean.getId())) {
                        productBean.setIs_favorited(isFavorite);
                        notifyItemChanged(i);
                    }
                }
            }
        }

        private static final int TYPE_ITEM = 1;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder vh;
            switch (viewType) {
                case TYPE_ITEM:
                    View v = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.fragment_personal_content_view, parent, false);

                    vh = new VHItem(v);
                    break;
                default:
                    throw new RuntimeException("there is no type that matches the type "
                            + viewType + " + make sure your using types correctly");
            }
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof VHItem) {
                // getItem returns null outside the range 0 to size-1; binding assumes a position
                // within getItemCount.
                final ProductBean productInfo = getItem(position);
                TextView tvFavorited = ((VHItem) holder).productFavorite;

                ((VHItem) holder).productPublishTime.setText(DataFormatUtil.getTime(productInfo.getCreate_time()));
                ((VHItem) holder).productInfo.setText(productInfo.getDesc());
                //当前省度地址显示
                if (null == productInfo.getCity() || productInfo.getCity().equals("null")) {
                    ((VHItem) holder).productLocal.setText(R.string.unkown_location);
                } else {
                    ((VHItem) holder).productLocal.setText(productInfo.getCity_name() + " " + productInfo.getArea_name());
                }

                // The text of the favorite counter doubles as the heart toggle; its icon is set
                // further down from the bean's favorited flag.
                tvFavorited.setText(productInfo.getFavorite_times() + "");
                ((VHItem) holder).productComment.setText(productInfo.getMessage_times() + "");

                // A missing price is shown as 0, formatted with two decimals inside the
                // money_style string.
                float currentPrice = productInfo.getCurrent_price() == null ? 0 : productInfo.getCurrent_price();
                float originalPrice = productInfo.getOriginal_price() == null ? 0 : productInfo.getOriginal_price();
                ((VHItem) holder).productCurrentPrice.setText(getResources()
                        .getString(R.string.money_style, NumberUtils.formatFloat2Dots(currentPrice)));
                ((VHItem) holder).productOriginalPrice.setText(getResources()
                        .getString(R.string.money_style, NumberUtils.formatFloat2Dots(originalPrice)));

                ((VHItem) holder).personal_content_favorite_fl.setTag(productInfo);
                ((VHItem) holder).personal_content_comment_fl.setTag(productInfo);
                ((VHItem) holder).personal_content_share_fl.setTag(productInfo);

                // Both branches set the icon, so a recycled row never keeps the previous product's
                // favorite state.
                boolean isFavorited = productInfo.getIs_favorited();
                if (isFavorited) {
                    tvFavorited.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_liked, 0, 0, 0);
                } else {
                    tvFavorited.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_unliked, 0, 0, 0);
                }

                UserBean userBean = productInfo.getSeller();
                if (userBean != null) {
                    ((VHItem) holder).userName.setText(userBean.getNick_name());
                    loadCircleImageView(userBean.getIcon(), ((VHItem) holder).userImage);
                }

                // Shows one slot for each image up to five and hides the rest. For example, with 2
                // images the slots at i=0 and i=1 are shown with images 0 and 1, and the third
                // slot is hidden because 2 >= 2.
                int imageSize = productInfo.getImgs() == null ? 0 : productInfo.getImgs().size();
                int i = 0;
                for (ImageView imageView : ((VHItem) holder).productImages) {
                    if (i++ >= imageSize) {
                        if (imageView.getVisibility() != View.GONE) {
                            imageView.setVisibility(View.GONE);
                        }
                    } else {
                        if (imageView.getVisibility() != View.VISIBLE) {
                            imageView.setVisibility(View.VISIBLE);
                        }

                        // i was already incremented by the comparison above, so i - 1 is the
                        // current slot's index.
                        String url = productInfo.getImgs().get(i - 1).getUrl();
                        loadNormalImageView(url, imageView);

                        // Each visible slot carries the product's whole image list, so the click
                        // handler can open the gallery over all of them.
                        imageView.setTag(productInfo.getImgs());
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            // A list that has never been set counts as empty, so the RecyclerView shows no rows
            // before the first products reply.
            return productDatas == null ? 0 : productDatas.size();
        }

        @Override
        public int getItemViewType(int position) {
            return TYPE_ITEM;
        }

        private ProductBean getItem(int position) {
            // Returns null rather than throwing for a missing list or an out-of-range position,
            // which covers the NO_POSITION (-1) that getChildPosition can return.
            return (productDatas != null && position >= 0 && position < productDatas.size()) ? productDatas.get(position) : null;
        }

        class VHItem extends RecyclerView.ViewHolder implements View.OnClickListener {

            ImageView userImage;
            TextView userName;
            TextView userGrade;
            TextView productPublishTime;
            TextView productInfo;
            TextView productCurrentPrice;
            TextView productOriginalPrice;
            ImageView[] productImages;
            TextView productLocal;

            View personal_content_favorite_fl;
            TextView productFavorite;

            View personal_content_comment_fl;
            TextView productComment;

            View personal_content_share_fl;
            TextView productShare;


            /**
             * One listener on the row and its child controls; onClick dispatches on the view id,
             * and a click on any other part of the row falls through to the default branch.
             */
            public VHItem(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);

                userImage = (ImageView) itemView.findViewById(R.id.user_icon);
                userName = (TextView) itemView.findViewById(R.id.user_name);
                userGrade = (TextView) itemView.findViewById(R.id.user_grade);

                productPublishTime = (TextView) itemView.findViewById(R.id.publish_time);
                productInfo = (TextView) itemView.findViewById(R.id.content_info);
                productCurrentPrice = (TextView) itemView.findViewById(R.id.sale_price);
                productOriginalPrice = (TextView) itemView.findViewById(R.id.original_price);
                // The row layout offers at most five image slots; onBindViewHolder shows no more
                // than five images even when a product has more.
                productImages = new ImageView[5];
                productImages[0] = (ImageView) itemView.findViewById(R.id.product_image1);
                productImages[1] = (ImageView) itemView.findViewById(R.id.product_image2);
                productImages[2] = (ImageView) itemView.findViewById(R.id.product_image3);
                productImages[3] = (ImageView) itemView.findViewById(R.id.product_image4);
                productImages[4] = (ImageView) itemView.findViewById(R.id.product_image5);
                for (ImageView productImage : productImages) {
                    productImage.setOnClickListener(this);
                }
                productLocal = (TextView) itemView.findViewById(R.id.publish_local);

                personal_content_favorite_fl = itemView.findViewById(R.id.favorite_fl);
                personal_content_favorite_fl.setOnClickListener(this);
                productFavorite = (TextView) itemView.findViewById(R.id.favorite);

                personal_content_comment_fl = itemView.findViewById(R.id.comment_fl);
                personal_content_comment_fl.setOnClickListener(this);
                productComment = (TextView) itemView.findViewById(R.id.comment);

                personal_content_share_fl = itemView.findViewById(R.id.share_fl);
                personal_content_share_fl.setOnClickListener(this);
                productShare = (TextView) itemView.findViewById(R.id.share);

            }

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.product_image1:
                    case R.id.product_image2:
                    case R.id.product_image3:
                    case R.id.product_image4:
                    case R.id.product_image5:
                        // The list was attached by onBindViewHolder; slots that are hidden keep
                        // their old tag but cannot be clicked.
                        List<ImageBean> list = (List<ImageBean>) v.getTag();
                        if (list != null) {
                            Intent intent = new Intent(getActivity(), ImageGalleryActivity.class);

                            ArrayList<String> urls = new ArrayList<String>();
                            for (ImageBean imageBean : list) {
                                urls.add(imageBean.getUrl());
                            }
                            // The slot number becomes the starting index in the gallery, so
                            // tapping the third slot opens image 2 of the full URL list.
                            int index = 0;
                            switch (v.getId()) {
                                case R.id.product_image1:
                                    index = 0;
                                    break;
                                case R.id.product_image2:
                                    index = 1;
                                    break;
                                case R.id.product_image3:
                                    index = 2;
                                    break;
                                case R.id.product_image4:
                                    index = 3;
                                    break;
                                case R.id.product_image5:
                                    index = 4;
                                    break;
                            }
                            intent.putExtra("image_urls", urls);
                            intent.putExtra("image_index", index);

                            getActivity().startActivity(intent);
                        }
                        break;
                    case R.id.favorite_fl:
                        // The tag is set in onBindViewHolder; a bean without an id is ignored, and
                        // logged-out users are sent to login instead.
                        ProductBean productBean = (ProductBean) v.getTag();
                        if (productBean != null && !TextUtils.isEmpty(productBean.getId())) {
                            // 判断用户是否未登陆
                            if (!LocalDataPersistence.hasUserLogin(MamiApplication.getApplication())) {
                                Intent intent = new Intent(getActivity(), LoginReduxActivity.class);
                                startActivity(intent);
                            } else {
                                // 如果用户已经登陆了,则请求
                                ProductUpdateApi productUpdateApi = new ProductUpdateApi();
                                productUpdateApi.pro_code = productBean.getId();
                                boolean isFavorite = productBean.getIs_favorited();
                                // The request toggles the current state: a favorited product is
                                // unfavorited. The displayed state changes on the
                                // FavoriteChangedEvent that the reply posts.
                                if (isFavorite) {
                                    productUpdateApi.type = "unfavorite";
                                } else {
                                    productUpdateApi.type = "favorite";
                                }

                                // The user token goes in the serial field; the request is a POST
                                // with code 1298, which onResponse leaves out of the batch
                                // bookkeeping.
                                String token = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
                                productUpdateApi.serial = token;
                                RequestEntity entity = RequestEntity.post(1298, false, productUpdateApi);
                                // The tapped bean is attached to the request entity, so the
                                // request carries which product it concerns.
                                entity.object = productBean;
                                request(entity);
                            }
                        }

                        break;
                    case R.id.comment_fl:
                        if (v.getTag() != null && v.getTag() instanceof ProductBean) {
                            ProductBean product = (ProductBean) v.getTag();
                            if (product != null) {
                                jumpProductDetailInfoActivity(product);
                            }
                        }
                        break;
                    case R.id.share_fl:
                        // One share popup is created lazily and reused for later shares; onDestroy
                        // releases it through destoryCallback.
                        if (mSharePopupWindow == null) {
                            mSharePopupWindow = new SharePopupWindow(getActivity());
                        }
                        ProductBean product = (ProductBean) v.getTag();
                        if (product != null) {
                            mSharePopupWindow.setProductShare(product.getTitle(), product.getId());
                            mSharePopupWindow.show(getView());
                        }
                        break;
                    default:
                        if (!BaseUIOption.isProcessing()) {
                            if (mRecyclerView != null && personalPageAdapter != null) {
                                // Maps the clicked row back to its adapter position to open the
                                // product detail screen, but only while BaseUIOption is not
                                // processing.
                                int position = mRecyclerView.getChildPosition(v);
                                ProductBean productBean1 = personalPageAdapter.getItem(position);
                                if (productBean1 != null) {
                                    jumpProductDetailInfoActivity(productBean1);
                                }
                            }
                        }
                        break;
                }
            }
        }
    }

    /**
     * Adds a fixed gap below every row and no other padding.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = space;
        }
    }

    /**
     * Keeps the previous first and last visible positions so each scroll can compare them with the
     * new ones to detect crossings.
     */
    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        int currentFirstVisibleItemPosition = 0;
        int currentLastVisibleItemPosition = 0;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            // Index of the last row, not a count. With 10 rows it is 9, and with an empty list it
            // is -1.
            int itemCount = layoutManager.getItemCount() - 1;

            // While a request is tracked, scrolling the first row out of view (first visible goes
            // 0 to 1) or scrolling back up from the end (last visible goes from the last index to
            // the one before) cancels the indicator through stopRequest.
            if (requestActions > 0 && ((firstVisibleItemPosition == 1
                    && currentFirstVisibleItemPosition == 0)
                    || (currentLastVisibleItemPosition == itemCount
                    && lastVisibleItemPosition == itemCount - 1))) {
                Debug.d("gwtest", "stop pull refresh");
                stopRequest();
            }

            int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
            // Load-more fires only when the last row is fully visible and no batch is tracked;
            // because requestActions stays nonzero until onResponse finishes, repeated scroll
            // events do not send duplicate pages.
            if (lastCompletelyVisibleItemPosition == itemCount && requestActions == 0) {
                Debug.d("gwtest", "up load refresh");
                ProductsApi productsApi = new ProductsApi();
                productsApi.status = status;
                productsApi.uid = mUid;
                // Pre-increment, so after refresh set page 1 the first load-more asks for page 2
                // and the next for page 3.
                productsApi.page = ++mRequestPage;
                requestActions = request(RequestEntity.get(4, false, productsApi));
                requestActionsDone = 0;
                mSwipeRefreshWidget.setRefreshing(true);
                mHandler.removeCallbacks(mRefreshDone);
                mHandler.postDelayed(mRefreshDone, 20000L);
            }
            // Saved after both checks so the next scroll compares against this frame's positions.
            currentFirstVisibleItemPosition = firstVisibleItemPosition;
            currentLastVisibleItemPosition = lastVisibleItemPosition;
        }
    };
}
