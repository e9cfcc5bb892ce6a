/*
 * Shows friends' products as a pull-to-refresh list: each product is a row, and the friend who
 * owns it is a sticky header above that friend's rows. When the view is created it shows the
 * cached friend list if there is one, and otherwise requests it; pull-to-refresh and scrolling to
 * the end also call requestData. onResponse then either replaces mData or appends to it. mData
 * holds one entry per friend with their products, and refKey holds one entry per product row; the
 * inner adapter reads both, so they must be updated together before notifyDataSetChanged.
 * REQUEST_TYPE is set when a request is sent and tells onResponse whether to replace or append.
 */
package com.zenvenia.mami.fragment.moments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.imagegallery.ImageGalleryActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.zenvenia.mami.chat.MamiHXSDKHelper;
import com.zenvenia.mami.dataimpl.beans.FriendProductsBean;
import com.zenvenia.mami.dataimpl.beans.ImageBean;
import com.zenvenia.mami.dataimpl.beans.ProductBean;
import com.zenvenia.mami.dataimpl.beans.UserBean;
import com.zenvenia.mami.db.DataCache;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.events.LogoutEvent;
import com.zenvenia.mami.fragment.activities.RecoveryEntranceActivity;
import com.zenvenia.mami.netimpl.BaseFragment;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.GetFriendProductsApi;
import com.zenvenia.mami.personal.PersonalAcquaintanceActivity;
import com.zenvenia.mami.product.ProductDetailActivity;
import com.zenvenia.mami.utils.BaseUIOption;
import com.zenvenia.mami.utils.DataFormatUtil;
import com.zenvenia.mami.utils.Debug;
import com.zenvenia.mami.utils.GoFunction;
import com.zenvenia.mami.utils.NumberUtils;
import com.zenvenia.mami.widget.CommonWidgetsConfig;
import com.zenvenia.mami.widget.CustomSwipeToRefresh;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * The fragment is its own click handler for the two top views and its own refresh listener for the
 * swipe widget.
 */
public class FragmentAcquaintanceCircle extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {


    /**
     * Kept across onCreateView calls, so the inflated list, adapter and scroll listener are reused
     * rather than rebuilt each time the fragment's view is requested again.
     */
    private View mContentView;
    private Handler mHandler = new Handler();
    /**
     * One entry per friend, each holding a user and that user's product list; replaced on a
     * refresh and appended to on load-more.
     */
    private ArrayList<FriendProductsBean> mData = new ArrayList<>();
    /**
     * One entry per product row, in display order, holding the index in mData of the user who owns
     * that product; the adapter's count and header ids both come from here.
     */
    private ArrayList<Integer> refKey = new ArrayList<>();
    private CustomSwipeToRefresh mSwipeRefreshWidget;
    private StickyListHeadersListView stickyList;
    private View getContactView;
    private MyAdapter acquaintanceAdapter;
    /**
     * 0x00 means the next response replaces mData and 0x01 means it is appended; requestData sets
     * it and onResponse reads it.
     */
    private int REQUEST_TYPE = 0;
    /**
     * Set once a load-more page comes back empty, which stops scroll-triggered loading until a
     * refresh response sets it back to false.
     */
    private boolean mNoMore = false;

    /**
     * Turns off the swipe spinner when run.
     */
    private final Runnable mRefreshDone = new Runnable() {
        @Override
        public void run() {
            Debug.d("gwtest", "mRefreshDone");
            mSwipeRefreshWidget.setRefreshing(false);
        }
    };

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Stores both strings in the fragment's argument bundle under the ARG_PARAM keys, the usual
     * way to hand values to a fragment so they survive re-creation.
     */
    public static FragmentAcquaintanceCircle newInstance(String param1, String param2) {
        final FragmentAcquaintanceCircle fragment = new FragmentAcquaintanceCircle();

        final Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework re-creates fragments through a public no-argument constructor, so this one
     * must stay.
     */
    public FragmentAcquaintanceCircle() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration lets the bus deliver LogoutEvent to onEvent; it is undone in onDestroy, so
        // events arrive only between these two callbacks.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** Adds the refKey entries of users whose index in mData starts at first. */
    private void addRefKeys(List<FriendProductsBean> users, int first) {
        // Example: users with 2 and 3 products and first = 4 give refKey entries 4, 4, 5, 5, 5. A
        // user with no products adds no rows and so gets no header, but still takes up an index.
        int loop = first;
        for (FriendProductsBean bean : users) {
            for (ProductBean b : bean.getCmProducts()) {
                refKey.add(loop);
            }
            loop++;
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // A view can have only one parent, so the cached view is detached from its old container
        // before it is returned for the new one.
        if (mContentView != null) {
            final ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeView(mContentView);
            }
            return mContentView;
        }

        // Posts this fragment instance on the default bus, for any subscriber that listens for it.
        EventBus.getDefault().post(this);

        mContentView = inflater.inflate(R.layout.fragment_acquaintance_circle, container, false);

        getContactView = mContentView.findViewById(R.id.acquaintance_get_contact);
        getContactView.setOnClickListener(this);
        mContentView.findViewById(R.id.iv_contact).setOnClickListener(this);

        mSwipeRefreshWidget = (CustomSwipeToRefresh) mContentView.findViewById(R.id.swipe_refresh_widget);
        mSwipeRefreshWidget.setOnRefreshListener(this);
        CommonWidgetsConfig.setSwipeRefreshWidgetAppTheme(mSwipeRefreshWidget);
        // The spinner starts two spacings above the top edge and settles one spacing below it.
        final int homepage_refresh_spacing = getResources().getDimensionPixelSize(
                R.dimen.homepage_refresh_spacing);
        mSwipeRefreshWidget.setProgressViewOffset(false, -(homepage_refresh_spacing * 2),
                homepage_refresh_spacing);

        stickyList = (StickyListHeadersListView) mContentView.findViewById(R.id.list);


        acquaintanceAdapter = new MyAdapter(getActivity());
        stickyList.setAdapter(acquaintanceAdapter);
        stickyList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The end is reached when the last visible row is the last row, e.g. first visible
                // 10 + 8 visible == 18 total.
                if (totalItemCount != 0 && ((firstVisibleItem + visibleItemCount) == totalItemCount)) {
                    // at the end
                    if (!mIsHttpBusy && !mNoMore && mData.size()  > 15) {
                        //TODO currently don't load more when acquaint list length short
                        requestData(true);
                    }
                }
            }
        });

        // Runs only on the first creation of the view, because a reused view returns early above.
        loadData();

        return mContentView;
    }

    void loadData() {
        if (LocalDataPersistence.hasUserLogin(MamiApplication.getApplication())) {

            // Whatever was cached under this key is cast unchecked to the friend list.
            @SuppressWarnings("unchecked")
            final ArrayList<FriendProductsBean> data = (ArrayList<FriendProductsBean>) DataCache
                    .loadLastData(getActivity(), "FRIEND_PRODUCTS");
            // With no cache the spinner is shown and a full request is sent; otherwise the cached
            // list is shown and no request is made.
            if (null == data) {
                mSwipeRefreshWidget.setRefreshing(true);
                requestData(false);
            } else {
                mData = data;
                refKey.clear();
                addRefKeys(mData, 0);
                acquaintanceAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(final View v) {
        final Intent intent;
        switch (v.getId()) {
            // Opens the acquaintance screen only for a logged-in user, and shows the not-logged-in
            // message otherwise.
            case R.id.iv_contact:
                if (LocalDataPersistence.hasUserLogin(getActivity())) {
                    intent = new Intent(getActivity(), PersonalAcquaintanceActivity.class);
                    startActivity(intent);
                }else {
                    showToast(R.string.unlogin);
                }
                break;
            // Starts the system Settings activity in a new, cleared task kept out of recents, and
            // passes a fragment-name extra that asks Settings to show its app-ops summary screen.
            case R.id.acquaintance_get_contact:
                intent = new Intent();
                intent.setClassName("com.android.settings",
                        "com.android.settings.Settings");
                intent.setAction(Intent.ACTION_MAIN);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra(":android:show_fragment",
                        "com.android.settings.applications.AppOpsSummary");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Requests the friends' products; when isMore is set, the next page after the last loaded user.
     *
     * @param isMore
     */
    void requestData(boolean isMore) {
        // Without a login nothing is sent and mIsHttpBusy stays unchanged.
        if (LocalDataPersistence.hasUserLogin(getActivity())) {
            mIsHttpBusy = true;
            final GetFriendProductsApi api = new GetFriendProductsApi();
            // A full request sends the user token as serial.
            api.serial = LocalDataPersistence.getUserToken(MamiApplication.getApplication());

            if (isMore) {
                // The last refKey entry is the mData index of the last user who has products; that
                // user's id is sent as serial in place of the token.
                int index = refKey.get(refKey.size() - 1);
                api.serial = mData.get(index).getUser().getId();
                REQUEST_TYPE = 0x01;
            } else {
                REQUEST_TYPE = 0x00;
            }
            // Request id 12919 is the value onResponse switches on.
            final RequestEntity entity = RequestEntity.get(12919, false, api);
            request(entity);
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        requestData(false);
    }

    @Override
    protected void onResponse(int what, int status, Object object) {
        // Every status except 1003 ORs the request id into requestActionsDone.
        if (status != 1003) {
            requestActionsDone |= what;
        }
        // The spinner and the busy flag are cleared for every response, success or failure, before
        // the payload is handled.
        mSwipeRefreshWidget.setRefreshing(false);
        mIsHttpBusy = false;
        switch (what) {
            case 12919:
                // Any status other than 1001 counts as a failure; a message is shown only when the
                // payload is a String.
                if (status != 1001) {
                    if (object instanceof String) {
                        final String result = (String) object;
                        showToast(result);
                    }
                    break;
                } else if (object != null) {
                    ArrayList<FriendProductsBean> netData = (ArrayList<FriendProductsBean>) object;
                    // A refresh replaces the list and clears refKey, and a load-more appends and
                    // stops further loads once a page comes back empty.
                    if (REQUEST_TYPE == 0x00) {
                        mData = netData;
                        refKey.clear();
                        mNoMore = false;
                    } else {
                        mData.addAll(netData);
                        mNoMore = netData.isEmpty();
                    }
                    // header keys are indexes into mData, so appended pages start after the earlier users
                    addRefKeys(netData, mData.size() - netData.size());
                    acquaintanceAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each row is one product, and its header id is the owning user's index in mData; the sticky
     * list groups consecutive rows with the same header id under one header.
     */
    public class MyAdapter extends BaseAdapter implements StickyListHeadersAdapter {

        private LayoutInflater inflater;

        public MyAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The row count is the product count, since refKey has exactly one entry per product.
            return refKey.size();
        }

        @Override
        public Object getItem(int position) {
            // Walks users and then their products in the same order addRefKeys used, so position n
            // here is the product refKey entry n belongs to. Each call scans from the start, so
            // the cost grows with the position, and it returns null past the last product.
            int loop = 0;
            for (FriendProductsBean bean : mData) {
                for (ProductBean product : bean.getCmProducts()) {
                    if (position == loop) {
                        return product;
                    }
                    ++loop;
                }
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // One holder is created per inflated row and serves as the click listener for the row
            // and its five images; clicks read holder.productBean, which is rebound on every
            // getView.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.acquaintance_list_item, parent, false);
                convertView.setOnClickListener(holder);

                holder.productInfo = (TextView) convertView.findViewById(R.id.acquaintance_content_info);
                holder.productCurrentPrice = (TextView) convertView.findViewById(R.id.acquaintance_content_sale_price);
                holder.productOriginalPrice = (TextView) convertView.findViewById(R.id.acquaintance_content_original_price);
                holder.productPublishTime = (TextView) convertView.findViewById(R.id.homepage_content_publish_time);
                holder.brandNew = (ImageView) convertView.findViewById(R.id.homepage_content_brand_new);
                holder.recovery = (ImageView) convertView.findViewById(R.id.acquaintance_content_recovery);
                holder.sellout = (ImageView) convertView.findViewById(R.id.acquaintance_content_sellout);
                holder.productLocal = (TextView) convertView.findViewById(R.id.homepage_content_publish_local);
                holder.productImages = new ImageView[5];
                holder.productImages[0] = (ImageView) convertView.findViewById(R.id.homepage_content_product_image1);
                holder.productImages[0].setOnClickListener(holder);
                holder.productImages[1] = (ImageView) convertView.findViewById(R.id.homepage_content_product_image2);
                holder.productImages[1].setOnClickListener(holder);
                holder.productImages[2] = (ImageView) convertView.findViewById(R.id.homepage_content_product_image3);
                holder.productImages[2].setOnClickListener(holder);
                holder.productImages[3] = (ImageView) convertView.findViewById(R.id.homepage_content_product_image4);
                holder.productImages[3].setOnClickListener(holder);
                holder.productImages[4] = (ImageView) convertView.findViewById(R.id.homepage_content_product_image5);
                holder.productImages[4].setOnClickListener(holder);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ProductBean productInfo = (ProductBean) getItem(position);
            holder.productBean = productInfo;
            holder.productPublishTime.setText(DataFormatUtil.getTime(productInfo.getCreate_time()));
            // A null or empty description falls back to the title.
            if (productInfo.getDesc() == null || productInfo.getDesc().isEmpty()) {
                holder.productInfo.setText(productInfo.getTitle());
            } else {
                holder.productInfo.setText(productInfo.getDesc());
            }

            // Missing prices are shown as 0.
            float currentPrice = productInfo.getCurrent_price() == null ? 0 : productInfo.getCurrent_price();
            float originalPrice = productInfo.getOriginal_price() == null ? 0 : productInfo.getOriginal_price();


            holder.productCurrentPrice.setText(getResources().getString(R.string.money_style, NumberUtils.formatFloat2Dots(currentPrice)));
            holder.productOriginalPrice.setText(getResources().getString(R.string.money_style, NumberUtils.formatFloat2Dots(originalPrice)));

            // The brand-new badge shows only when is_new equals the literal here and status is
            // "1".
            if ("全新".equals(productInfo.getIs_new())) {

                if ("1".equals(productInfo.getStatus())) {
                    holder.brandNew.setVisibility(View.VISIBLE);

                } else {
                    holder.brandNew.setVisibility(View.GONE);
                }

            } else {
                holder.brandNew.setVisibility(View.GONE);
            }

            // The recovery badge hides the brand-new badge, and a status other than "1" below
            // hides both, so sold-out wins, then recovery, then brand-new.
            if (productInfo.getIsMaiAuth()) {
                holder.recovery.setVisibility(View.VISIBLE);
                holder.brandNew.setVisibility(View.GONE);
            } else {
                holder.recovery.setVisibility(View.GONE);
            }

            if ("1".equals(productInfo.getStatus())) {
                holder.sellout.setVisibility(View.GONE);
            } else {
                holder.sellout.setVisibility(View.VISIBLE);
                holder.recovery.setVisibility(View.GONE);
                holder.brandNew.setVisibility(View.GONE);
            }
            // A city that is null or the literal text "null" shows the unknown-location string;
            // otherwise city and area are joined with a space.
            if (productInfo.getCity() == null || productInfo.getCity().equals("null")) {
                holder.productLocal.setText(R.string.unkown_location);
            } else {
                holder.productLocal.setText(productInfo.getCity() + " " + productInfo.getArea());
            }
            // The post-increment in the test makes index - 1 the current slot. Example: 3 images
            // show and load views 0 to 2 and hide views 3 and 4; images beyond the fifth are never
            // shown.
            int index = 0;
            int length = productInfo.getImgs() == null ? 0 : productInfo.getImgs().size();
            for (ImageView iv : holder.productImages) {
                if (index++ < length) {
                    if (iv.getVisibility() != View.VISIBLE) {
                        iv.setVisibility(View.VISIBLE);
                    }
                    String url = productInfo.getImgs().get(index - 1).getUrl();
                    loadNormalImageView(url, iv);
                    // Each shown image view carries the product's whole image list as its tag.
                    iv.setTag(productInfo.getImgs());
                } else {
                    if (iv.getVisibility() != View.GONE) {
                        iv.setVisibility(View.GONE);
                    }
                }
            }
            return convertView;
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            HeaderViewHolder holder;
            if (convertView == null) {
                holder = new HeaderViewHolder();
                convertView = inflater.inflate(R.layout.acquaintance_list_header, parent, false);
                holder.tvUserName = (TextView) convertView.findViewById(R.id.toUserName);
                holder.ivUserIcon = (ImageView) convertView.findViewById(R.id.toUserIcon);
                holder.tvProducts = (TextView) convertView.findViewById(R.id.usersProducts);
                convertView.findViewById(R.id.chat).setOnClickListener(holder);
                convertView.findViewById(R.id.product_layout).setOnClickListener(holder);
                convertView.setTag(holder);
            } else {
                holder = (HeaderViewHolder) convertView.getTag();
            }

            // The header id is the user's index in mData, and it is used here to find the user to
            // display.
            int index = (int) getHeaderId(position);
            holder.userBean = mData.get(index).getUser();
            // With a null user nothing is rebound, so a recycled header keeps the previous user's
            // text and icon.
            if (holder.userBean != null) {
                String userName = holder.userBean.getNick_name();
                String userIcon = holder.userBean.getIcon();
                // The product count shown is the number selling plus the number sold.
                String userProductAmount = String.valueOf(holder.userBean.getSelling_num() + holder.userBean.getSold_num());
                holder.tvUserName.setText(userName);
                loadNormalImageView(userIcon, holder.ivUserIcon);
                holder.tvProducts.setText(getResources().getString(R.string.acquaintance_product_amount, userProductAmount));
            }
            return convertView;
        }

        @Override
        public long getHeaderId(int position) {
            // All rows of one user return the same value, which is what groups them under one
            // header.
            return refKey.get(position);
        }

        /**
         * Holds the row's views and the product last bound to them, and handles clicks on the row
         * and its images.
         */
        class ViewHolder implements View.OnClickListener {
            TextView productInfo;
            TextView productCurrentPrice;
            TextView productOriginalPrice;
            TextView productPublishTime;
            TextView productLocal;
            ImageView brandNew;
            ImageView recovery;
            ImageView sellout;
            ImageView productImages[];

            ProductBean productBean;

            @Override
            public void onClick(View v) {
                List<ImageBean> imagelist = null;
                switch (v.getId()) {
                    case R.id.acquaintance_content_recovery:
                        Intent intent = new Intent(getActivity(), RecoveryEntranceActivity.class);
                        startActivity(intent);
                        break;
                    // 单价图片可点
                    case R.id.homepage_content_product_image1:
                    case R.id.homepage_content_product_image2:
                    case R.id.homepage_content_product_image3:
                    case R.id.homepage_content_product_image4:
                    case R.id.homepage_content_product_image5:
                        imagelist = productBean.getImgs();
                        if (imagelist != null) {
                            intent = new Intent(getActivity(), ImageGalleryActivity.class);
                            ArrayList<String> urlList = new ArrayList<>();
                            for (ImageBean imageBean : imagelist) {
                                String url = imageBean.getUrl();
                                if (url != null &&
                                        !(url.contains("http://api") || url.contains("http://apitest"))
                                        && url.contains("http")) {
                                    url += "?imageView2/0/w/1000/h/1000";
                                }
                                urlList.add(url);
                            }
                            // The clicked view decides which page the gallery opens on, 0 to 4 for
                            // image1 to image5.
                            int pageposition = 0;
                            switch (v.getId()) {
                                case R.id.homepage_content_product_image1:
                                    pageposition = 0;
                                    break;
                                case R.id.homepage_content_product_image2:
                                    pageposition = 1;
                                    break;
                                case R.id.homepage_content_product_image3:
                                    pageposition = 2;
                                    break;
                                case R.id.homepage_content_product_image4:
                                    pageposition = 3;
                                    break;
                                case R.id.homepage_content_product_image5:
                                    pageposition = 4;
                                    break;
                            }
                            intent.putExtra("image_urls", urlList);
                            intent.putExtra("image_index", pageposition);
                            getActivity().startActivity(intent);
                        }
                        break;
                    default:
                        // Any other click, such as on the row itself, opens the product detail
                        // screen.
                        jumpProductDetailInfoActivity(productBean);
                        break;
                }
            }
        }

        /**
         * 跳转到商品详情Activity
         * @param productBean   待跳转的商品
         */
        private void jumpProductDetailInfoActivity(ProductBean productBean){
            // Nothing opens for a row that has no bound product.
            if (null != productBean) {
                final Intent intent = new Intent(MamiApplication.getApplication(),
                        ProductDetailActivity.class);
                intent.putExtra("EXTRA_PRODUCT_BEAN", productBean);
                startActivity(intent);
            }
        }

        /**
         * Holds the header's views and the user last bound to them; chat clicks and clicks on the
         * product area both come here.
         */
        class HeaderViewHolder implements View.OnClickListener {
            TextView tvUserName;
            ImageView ivUserIcon;
            TextView tvProducts;
            Button btnChat;

            UserBean userBean;

            @Override
            public void onClick(View v) {
                if (userBean != null) {
                    switch (v.getId()) {
                        case R.id.chat:
                            // Passes the user's id to the chat helper's login call.
                            MamiHXSDKHelper.loginHXServer(userBean.getId(), getActivity(), null);
                            break;
                        default:
                            // The user centre opens only when BaseUIOption reports nothing in
                            // progress and the list and adapter exist.
                            if (!BaseUIOption.isProcessing() && stickyList != null && acquaintanceAdapter != null) {
                                GoFunction.goUserCenter(FragmentAcquaintanceCircle.this.getActivity(), userBean.getId());
                            }
                            break;
                    }
                }
            }
        }
    }

    //用户注销时请求数据
    public void onEvent(LogoutEvent logoutEvent) {
        // A logout triggers a full request, but requestData sends it only when hasUserLogin still
        // reports a logged-in user.
        if (logoutEvent != null) {
            requestData(false);
        }
    }
}
