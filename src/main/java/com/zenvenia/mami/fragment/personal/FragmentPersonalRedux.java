/*
 * Shows a user's profile header and a paged list of that user's on-sale products, with swipe
 * refresh, load-more on scroll and follow/unfollow. refresh() sends a user-info request and
 * usually a products request, and onResponse routes each reply by request type to a handler; the
 * requestActions and requestActionsDone bit sets, shared with the scroll listener, decide when the
 * spinner stops and whether products are appended or replaced. Every request start also posts
 * mRefreshDone as a 20-second spinner timeout. followUser flips isFollow before sending, and
 * handleContactAttention either confirms the flip in the UI or reverts it.
 */
package com.zenvenia.mami.fragment.personal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.zenvenia.mami.dataimpl.beans.CMContactBean;
import com.zenvenia.mami.dataimpl.beans.ImageBean;
import com.zenvenia.mami.dataimpl.beans.ProductBean;
import com.zenvenia.mami.dataimpl.beans.UserBean;
import com.zenvenia.mami.db.DBHelper;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.events.UpdateFollowStateEvent;
import com.zenvenia.mami.login.LoginReduxActivity;
import com.zenvenia.mami.netimpl.BaseFragment;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.FollowUserApi;
import com.zenvenia.mami.netimpl.api.ProductsApi;
import com.zenvenia.mami.netimpl.api.UserInfoApi;
import com.zenvenia.mami.personal.PersonalProductsActivity;
import com.zenvenia.mami.product.ProductDetailActivity;
import com.zenvenia.mami.share.ContactPopupWindow;
import com.zenvenia.mami.utils.BaseUIOption;
import com.zenvenia.mami.utils.DataFormatUtil;
import com.zenvenia.mami.utils.Debug;
import com.zenvenia.mami.utils.LetterUtils;
import com.zenvenia.mami.widget.CommonWidgetsConfig;
import com.zenvenia.mami.widget.CustomSwipeToRefresh;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FragmentPersonalRedux extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    public static final String TAG = FragmentPersonalRedux.class.getSimpleName();
    public static final String EXTRA_UID = "EXTRA_UID";

    private RecyclerView mRecyclerView;
    private PersonalCenterAdapter mPersonalAdapter;
    private LinearLayoutManager layoutManager;
    private Handler mHandler = new Handler();
    /**
     * Page of products last requested. It starts at 1 on each refresh, is raised before each
     * load-more request, and is stepped back when a load-more page comes back empty.
     */
    private int mRequestPage = 1;
    private CustomSwipeToRefresh mSwipeRefreshWidget;

    /**
     * Profile being shown. onCreate falls back to mMeId when no uid argument was given.
     */
    private String mUid;
    private String mMeId;

    //用户信息
    private TextView tvUserName;
    private ImageView ivUserIcon;
    private TextView tvUserProducts;
    private TextView tvUserFollows;
    private Button btnFollow;
    /**
     * Kept from the last user-info reply. phoneNumber feeds the contact popup, and isFollow drives
     * the follow button and which follow request type is sent.
     */
    private String phoneNumber;
    private boolean isFollow;
    private ContactPopupWindow mContactPopupWindow;


    /**
     * An empty or null uid leaves the fragment without arguments, so onCreate shows the logged-in
     * user's own profile.
     */
    public static FragmentPersonalRedux getInstance(String uid) {
        FragmentPersonalRedux fragmentPersonal = new FragmentPersonalRedux();
        if (!TextUtils.isEmpty(uid)) {
            Bundle bundle = new Bundle();
            bundle.putString(EXTRA_UID, uid);
            fragmentPersonal.setArguments(bundle);
        }
        return fragmentPersonal;
    }


    /**
     * Hides the spinner early and cancels its timeout. It leaves requestActions untouched, so
     * load-more stays blocked until the outstanding responses arrive.
     */
    @Override
    protected void stopRequest() {
        mHandler.removeCallbacks(mRefreshDone);
        mSwipeRefreshWidget.setRefreshing(false);
    }

    /**
     * Resolves the profile uid before any view exists, because onViewCreated calls refresh() right
     * away and that reads mUid.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mUid = bundle.getString(EXTRA_UID);
        }
        mMeId = LocalDataPersistence.getUserID(MamiApplication.getApplication());
        if (TextUtils.isEmpty(mUid)) {
            mUid = mMeId;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal_redux, null);
        return view;
    }

    /**
     * Binds the header views and click targets, then sets up the two-column product list and its
     * scroll listener. It ends with a full first refresh of user info plus page 1.
     */
    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.view_top_return).setOnClickListener(this);
        tvUserName = (TextView) view.findViewById(R.id.view_top_content);
        ivUserIcon = (ImageView) view.findViewById(R.id.user_icon);
        tvUserProducts = (TextView) view.findViewById(R.id.user_product_amount);
        tvUserFollows = (TextView) view.findViewById(R.id.user_follow_amount);
        btnFollow = (Button) view.findViewById(R.id.btn_follow_user);
        btnFollow.setOnClickListener(this);
        view.findViewById(R.id.user_product).setOnClickListener(this);
        view.findViewById(R.id.setting).setOnClickListener(this);

        mSwipeRefreshWidget = (CustomSwipeToRefresh) view.findViewById(R.id.swipe_refresh_widget);
        mSwipeRefreshWidget.setOnRefreshListener(this);
        CommonWidgetsConfig.setSwipeRefreshWidgetAppTheme(mSwipeRefreshWidget);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.search_recyclerView);
        layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mPersonalAdapter = new PersonalCenterAdapter();
        mRecyclerView.setAdapter(mPersonalAdapter);

        // Remembers the previous first and last visible rows between callbacks, so it can tell
        // which way the list just moved.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            int currentFirstVisibleItemPosition = 0;
            int currentLastVisibleItemPosition = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                int lastIndexOfItem = layoutManager.getItemCount() - 1;
                // While a request is in flight, the spinner is dismissed if the user scrolls off
                // the top (first visible row goes from 0 to 1) or moves up from the bottom (last
                // visible row goes from the last index to the one before it).
                if (requestActions > 0) {
                    if ((firstVisibleItemPosition == 1 && currentFirstVisibleItemPosition == 0)
                            || (currentLastVisibleItemPosition == lastIndexOfItem && lastVisibleItemPosition == lastIndexOfItem - 1)) {
                        Debug.d("gwtest", "stop pull refresh");
                        stopRequest();
                    }
                }

                // Load-more fires only when the final row is fully visible and nothing is pending.
                // For example, 7 products give 4 rows, so lastIndexOfItem is 3 and row 3 must be
                // fully shown.
                if (layoutManager.findLastCompletelyVisibleItemPosition() == lastIndexOfItem
                        && requestActions == 0) {
                    Debug.d("gwtest", "up load refresh");

                    ProductsApi productsApi = new ProductsApi();
                    productsApi.status = getString(R.string.selling_code);
                    // Pre-increment, so the request asks for the next page and mRequestPage
                    // already holds it when the reply arrives.
                    productsApi.page = ++mRequestPage;
                    productsApi.uid = mUid;
                    // Only the products request is sent here, which makes requestActions equal to
                    // that one request. handlePersonalProducts uses this to append rather than
                    // replace.
                    requestActions = request(RequestEntity.get(4, false, productsApi));
                    requestActionsDone = 0;
                    mSwipeRefreshWidget.setRefreshing(true);
                    mHandler.removeCallbacks(mRefreshDone);
                    // The timeout only hides the spinner. If no reply ever comes, requestActions
                    // stays non-zero and load-more stays disabled until the next refresh replaces
                    // it.
                    mHandler.postDelayed(mRefreshDone, 20 * 1000);
                }

                currentFirstVisibleItemPosition = firstVisibleItemPosition;
                currentLastVisibleItemPosition = lastVisibleItemPosition;
            }
        });
        // First load after the views exist: profile header plus page 1, spinner shown.
        refresh(false, false);
    }

    /**
     * isNeedGetLocalData is only logged. isJustRequestUserInfo skips the products request and does
     * not show the spinner, though the timeout is still armed.
     */
    private void refresh(boolean isNeedGetLocalData, boolean isJustRequestUserInfo) {
        Debug.d(TAG, "refresh ? " + isNeedGetLocalData);
        mRequestPage = 1;
        UserInfoApi userInfoApi = new UserInfoApi();
        userInfoApi.query_msg = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
        userInfoApi.userCode = mUid;
        // requestActions is replaced, not merged, so any request from an earlier refresh no longer
        // counts toward completion.
        if (isJustRequestUserInfo) {
            requestActions = request(RequestEntity.get(1061440, false, userInfoApi));
        } else {
            ProductsApi productsApi = new ProductsApi();
            productsApi.status = getString(R.string.selling_code);
            productsApi.page = mRequestPage;
            productsApi.uid = mUid;
            mSwipeRefreshWidget.setRefreshing(true);
            requestActions = request(RequestEntity.get(1061440, false, userInfoApi), RequestEntity.get(4, false, productsApi));
        }
        // Clears the completed set and restarts the 20-second timeout for this batch.
        requestActionsDone = 0;
        mHandler.removeCallbacks(mRefreshDone);
        mHandler.postDelayed(mRefreshDone, 20 * 1000);
    }

    /**
     * Timeout fallback that only hides the spinner. It does not reset requestActions or
     * requestActionsDone.
     */
    private final Runnable mRefreshDone = new Runnable() {
        @Override
        public void run() {
            Debug.d("gwtest", "mRefreshDone");
            mSwipeRefreshWidget.setRefreshing(false);
        }
    };


    /**
     * Fills the header from a user-info reply. The product count is selling plus sold, for example
     * 3 + 2 shows 5. The follow button label and background follow getIsAttention().
     */
    public void setUserInfo(UserBean user) {
        //保存，是否关注和号码，用于操作
        phoneNumber = user.getPhone();
        tvUserName.setText(user.getNick_name());
        loadCircleImageView(user.getIcon(), ivUserIcon);
        isFollow = user.getIsAttention();
        if (isFollow) {
            btnFollow.setText(R.string.action_cancel_follow);
            btnFollow.setBackgroundResource(R.drawable.btn_personal_cancel_follow);
        } else {
            btnFollow.setText(R.string.action_follow);
            btnFollow.setBackgroundResource(R.drawable.btn_personal_follow);
        }
        int productAmount = user.getSelling_num() + user.getSold_num();
        tvUserProducts.setText(String.valueOf(productAmount));
        tvUserFollows.setText(String.valueOf(user.getAttentionedNum()));
    }

    /**
     * Central reply router for all three request types. It marks completion first, then
     * dispatches, then checks whether the whole batch is done, in that order.
     */
    @Override
    protected void onResponse(int requestType, int state, Object data) {
        // A state 1003 reply is rendered like 1001 but is not counted, so the batch waits for
        // another reply of that type. Follow replies are never counted, so they cannot end a
        // refresh batch.
        if (state != 1003 && requestType != 12921) {
            requestActionsDone |= requestType;
        }

        switch (requestType) {
            case 1061440:
                handlePersonalInfo(state, data);
                break;
            case 4:
                handlePersonalProducts(state, data);
                break;
            case 12921:
                handleContactAttention(state, data);
                break;
            default:
                break;
        }
        // Runs after the handler, so handlePersonalProducts still sees the batch's requestActions
        // value before both sets are reset to 0. Example: a refresh sets requestActions to the
        // user-info and products bits; the spinner stops only once both replies have ORed in their
        // types.
        if (requestActionsDone == requestActions) {
            Debug.d("gwtest", "requestActionsDone");
            requestActionsDone = 0;
            requestActions = 0;
            mHandler.removeCallbacks(mRefreshDone);
            mSwipeRefreshWidget.setRefreshing(false);
        }
    }

    /**
     * Updates the header from a 1001 or 1003 reply. Other states leave the header unchanged.
     */
    private void handlePersonalInfo(int state, Object data) {
        switch (state) {
            case 1001:
            case 1003:
                if (data != null) {
                    UserBean userBean = (UserBean) data;
                    if (userBean != null) {
                        setUserInfo(userBean);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Decides between append and replace by what was requested. A lone products request is a
     * load-more page; a refresh batch replaces the list.
     */
    private void handlePersonalProducts(int state, Object data) {
        switch (state) {
            case 1001:
            case 1003:
                if (data != null && data instanceof ArrayList) {
                    @SuppressWarnings("unchecked")
                    ArrayList<ProductBean> products = (ArrayList<ProductBean>) data;
                    // Compared before onResponse resets requestActions, so it still reflects the
                    // request that produced this reply.
                    if (requestActions == 4) {
                        mPersonalAdapter.setProducts(products, true);
                    } else {
                        mPersonalAdapter.setProducts(products, false);
                    }
                } else {
                    // For an empty or non-list load-more reply, the page number is stepped back so
                    // the next scroll asks for the same page again. For example, page 3 coming
                    // back empty leaves mRequestPage at 2. Refresh replies with no data change
                    // nothing.
                    if (requestActions == 4) {
                        if (mRequestPage > 1) {
                            mRequestPage--;
                        }
                        showToast(R.string.homepage_data_no_more);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles the follow/unfollow reply. isFollow was already flipped in followUser, so success
     * confirms the new state and any other state flips it back.
     */
    private void handleContactAttention(int state, Object data) {
        switch (state) {
            case 1001:
                if(data!=null){
                    CMContactBean contactBean = (CMContactBean) data;
                    // 根据用户是否被关注设置联系人的关注标记
                    if(contactBean.getUser().getIsAttention()){
                        contactBean.setIsAttention(1);
                    }else{
                        contactBean.setIsAttention(0);
                    }
                    // Hanzi names get uppercase first-letter pinyin as py and the full pinyin as
                    // allpy. Other names use their first character uppercased as py and the name
                    // itself as allpy, for example a name starting with 'a' gets "A".
                    if("".equals(contactBean.getRealName())||contactBean.getRealName()==null){
                        contactBean.setRealName(contactBean.getUser().getNick_name());
                        if (LetterUtils.isHanzi(contactBean.getRealName())) {
                            contactBean.setPy(LetterUtils.converterToFirstSpell(contactBean.getRealName()).toUpperCase());
                            contactBean.setAllpy(LetterUtils.converterToSpell(contactBean.getRealName()));
                        } else {
                            contactBean.setPy(String.valueOf(contactBean.getRealName().toUpperCase().charAt(0)));
                            contactBean.setAllpy(contactBean.getRealName());
                        }
                    }else{
                        if (LetterUtils.isHanzi(contactBean.getRealName())) {
                            contactBean.setPy(LetterUtils.converterToFirstSpell(contactBean.getRealName()).toUpperCase());
                            contactBean.setAllpy(LetterUtils.converterToSpell(contactBean.getRealName()));
                        } else {
                            contactBean.setPy(String.valueOf(contactBean.getRealName().toUpperCase().charAt(0)));
                            contactBean.setAllpy(contactBean.getRealName());
                        }
                    }

                    // Saves the updated contact so local contact lists pick up the new attention
                    // flag and index letters.
                    DBHelper.updateCMContact(contactBean);

                }

                // Runs on success even when data is null. The follower count is read back from the
                // header text and moved by one, for example "12" becomes 13 on follow or 11 on
                // unfollow.
                if (isFollow) {
                    showToast(R.string.follow_success);
                    btnFollow.setText(R.string.action_cancel_follow);
                    btnFollow.setBackgroundResource(R.drawable.btn_personal_cancel_follow);
                    int amount = Integer.valueOf(tvUserFollows.getText().toString());
                    amount++;
                    tvUserFollows.setText(String.valueOf(amount));
                } else {
                    showToast(R.string.cancel_follow);
                    btnFollow.setText(R.string.action_follow);
                    btnFollow.setBackgroundResource(R.drawable.btn_personal_follow);
                    int amount = Integer.valueOf(tvUserFollows.getText().toString());
                    amount--;
                    tvUserFollows.setText(String.valueOf(amount));
                }
                break;
            // Failure: shows the server's message when it is a String, then restores isFollow so
            // the button and the next request type match the real state.
            case 1002:
                if(data instanceof String) {
                    showToast((String) data);
                }
                isFollow = !isFollow;
                break;
            default:
                isFollow = !isFollow;
                break;
        }
        // Reached on every state, so followUser accepts a new request after any reply.
        mIsHttpBusy = false;

        // Posted after every follow reply, success or failure.
        UpdateFollowStateEvent event = new UpdateFollowStateEvent();
        EventBus.getDefault().post(event);
    }


    /**
     * Handles header clicks: back, contact popup, follow, and opening the user's full product
     * list.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.view_top_return:
                getActivity().finish();
                break;
            case R.id.setting:
                // The popup is built once, and the phone number is set only at that point. A later
                // user-info reply does not change the number in an existing popup.
                if (mContactPopupWindow == null) {
                    mContactPopupWindow = new ContactPopupWindow(getActivity());
                    mContactPopupWindow.setPhoneNumber(phoneNumber);
                }
                mContactPopupWindow.show(getView());
                break;
            case R.id.btn_follow_user:
                if (!LocalDataPersistence.hasUserLogin(MamiApplication.getApplication())) {
                    intent = new Intent(getActivity(), LoginReduxActivity.class);
                    startActivity(intent);
                } else if (LocalDataPersistence.getUserID(MamiApplication.getApplication()).equals(mUid)) {
                    showToast("您不能关注自己哟，快去看看其它用户吧");
                } else {
                    followUser();
                }
                break;
            case R.id.user_product:
                Intent intent_products = new Intent(getActivity(), PersonalProductsActivity.class);
                // The uid is passed under this fragment's TAG as the extra key.
                intent_products.putExtra(TAG, mUid);
                startActivity(intent_products);
                break;
            default:
                break;
        }
    }

    /**
     * Allows one follow request at a time. mIsHttpBusy is set here and cleared in
     * handleContactAttention.
     */
    private void followUser() {
        if (mIsHttpBusy) {
            showToast(R.string.http_busy_now);
        } else {
            FollowUserApi api = new FollowUserApi();
            api.serial = LocalDataPersistence.getUserToken(MamiApplication.getApplication());
            api.userCode = mUid;
            // Type "2" unfollows and "1" follows. isFollow is flipped before the reply so the
            // handler can show the intended new state.
            if (isFollow) {
                api.type = "2";
                isFollow = false;
            } else {
                api.type = "1";
                isFollow = true;
            }
            // The return value is not stored in requestActions, so the follow request does not
            // disturb refresh or load-more bookkeeping.
            request(RequestEntity.post(12921, false, api));
            mIsHttpBusy = true;
        }
    }

    /**
     * Pull-to-refresh reloads the header and page 1, and the reply replaces the list.
     */
    @Override
    public void onRefresh() {
        refresh(false, false);
    }

    /**
     * Lays out products two per row. Row p shows products 2p and 2p+1, and a missing second
     * product hides that half of the row.
     */
    public class PersonalCenterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<ProductBean> productDatas;

        /**
         * Appends only when a list already exists. Otherwise it takes the given list as its own,
         * so the first load-more after an empty start behaves like a replace.
         */
        public void setProducts(ArrayList<ProductBean> data, boolean isAppend) {
            if (productDatas != null && isAppend) {
                productDatas.addAll(data);
            } else {
                productDatas = data;
            }
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_fragment_recyclerview, viewGroup, false);
            return new VHItem(itemView);
        }

        /**
         * Binds both halves of a row from the flat product list. A null from getItem means the odd
         * last product has no partner.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // Converts the row to a data index, for example row 2 covers products 4 and 5.
            int startPos = position * 2;
            VHItem vhItem = (VHItem) viewHolder;
            for (int i = 0; i < 2; i++) {
                ProductBean productInfo = getItem(startPos + i);
                VHItem.VHOneItem oneItem = vhItem.vHitems[i];
                if (productInfo != null) {
                    oneItem.productViewGroup.setVisibility(View.VISIBLE);

                    try{
                        List<ImageBean> imgs = productInfo.getImgs();
                        if(imgs != null && imgs.size() > 0){
                            String url = imgs.get(0).getUrl();
                            loadLittleImageView(url,oneItem.productImage);
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                    if ("全新".equals(productInfo.getIs_new())) {
                        oneItem.brandNew.setVisibility(View.VISIBLE);
                    } else {
                        oneItem.brandNew.setVisibility(View.GONE);
                    }
                    // The raw price set first is overwritten two lines below by the version
                    // formatted with search_money_format.
                    oneItem.productPrice.setText("" + productInfo.getCurrent_price());
                    oneItem.productName.setText(productInfo.getTitle());
                    String str = String.format(MamiApplication.getApplication().getString(R.string.search_money_format), "" + productInfo.getCurrent_price());
                    oneItem.productPrice.setText(str);

                    // A null city or the literal text "null" shows the unknown-location string;
                    // otherwise city and area are joined with a space.
                    if(productInfo.getCity() == null || productInfo.getCity().equals("null")){
                        oneItem.productPlace.setText(R.string.unkown_location);
                    }else{
                        oneItem.productPlace.setText(productInfo.getCity() + " " + productInfo.getArea());
                    }
                    oneItem.productPublishTime.setText(DataFormatUtil.getExactTime(productInfo.getCreate_time()));
                    // 用index表示item的数据源的位置
                    int dataListPos = startPos + i;
                    Debug.d(TAG, "VHItem dataListPos:" + dataListPos);
                    // The data index is stored on the half-row view, so the click handler can find
                    // the product without knowing the row.
                    oneItem.productViewGroup.setTag(Integer.valueOf(dataListPos));
                } else {
                    oneItem.productViewGroup.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Rounds up: 5 products give 3 rows, 4 give 2, and no list gives 0.
         */
        @Override
        public int getItemCount() {
            int ret = 0;
            if (productDatas == null) {
                ret = 0;
            } else {
                int length = productDatas.size();
                ret = (length % 2 == 0) ? (length / 2) : (length / 2 + 1);
            }
            return ret;
        }

        /**
         * Returns null for a missing list or an out-of-range index. onBindViewHolder relies on
         * this to hide the empty half of a last row.
         */
        private ProductBean getItem(int position) {
            ProductBean productBean = null;
            if (productDatas != null && (position >= 0 && position < productDatas.size())) {
                productBean = productDatas.get(position);
            }
            return productBean;
        }

        /**
         * Holds the two half-row view groups of one row. Each half listens for clicks and opens
         * its own product.
         */
        class VHItem extends RecyclerView.ViewHolder implements View.OnClickListener {
            VHOneItem[] vHitems = new VHOneItem[2];

            public VHItem(View itemView) {
                super(itemView);
                vHitems[0] = new VHOneItem();
                vHitems[1] = new VHOneItem();
                vHitems[0].productViewGroup = itemView.findViewById(R.id.search_result_item_1);
                vHitems[1].productViewGroup = itemView.findViewById(R.id.search_result_item_2);

                for (int i = 0; i < vHitems.length; i++) {
                    View productViewGroup2 = vHitems[i].productViewGroup;
                    vHitems[i].productImage = (ImageView) productViewGroup2.findViewById(R.id.img_search_product);
                    vHitems[i].brandNew = (ImageView) productViewGroup2.findViewById(R.id.img_search_product_brand_new);
                    vHitems[i].productName = (TextView) productViewGroup2.findViewById(R.id.tv_search_product_name);
                    vHitems[i].productPrice = (TextView) productViewGroup2.findViewById(R.id.tv_search_product_price);
                    vHitems[i].productPlace = (TextView) productViewGroup2.findViewById(R.id.tv_search_product_place);
                    vHitems[i].productPublishTime = (TextView) productViewGroup2.findViewById(R.id.tv_search_product_time);
                    productViewGroup2.setOnClickListener(this);
                }
            }

            /**
             * Ignores clicks while BaseUIOption reports processing or before the list is set up.
             * Otherwise it opens the product whose index was stored in the view's tag.
             */
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (BaseUIOption.isProcessing()
                        || mRecyclerView == null
                        || mPersonalAdapter == null) {
                    return;
                }
                // The tag is set only when a product is bound, so a half-row that was never bound
                // has no tag and its click is ignored.
                Integer position = (Integer) v.getTag();
                if (position == null) {
                    return;
                }
                Debug.i(TAG, "mItemClickListener->position = " + position);
                ProductBean productBean = mPersonalAdapter.getItem(position);
                if (productBean != null) {
                    // 跳转到商品详情
                    Intent intent = new Intent(MamiApplication.getApplication(),
                            ProductDetailActivity.class);
                    intent.putExtra("EXTRA_PRODUCT_BEAN", productBean);
                    startActivity(intent);
                } else {
                    Debug.w(TAG, "mItemClickListener->productBean is null");
                }
            }

            /**
             * View references for one half of a row, filled once in the VHItem constructor.
             */
            class VHOneItem {
                View productViewGroup;
                ImageView productImage;
                ImageView brandNew;
                TextView productName;
                TextView productPrice;
                TextView productPlace;
                TextView productPublishTime;
            }
        }
    }
}
